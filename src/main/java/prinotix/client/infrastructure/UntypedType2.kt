/*
 * A file-private Gson TypeToken subclass capturing Any, which Java reflection reports as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class UntypedType2 : TypeToken<Any>()
