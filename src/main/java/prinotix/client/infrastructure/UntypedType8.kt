/*
 * A file-private Gson TypeToken subclass recording Any, which maps to java.lang.Object at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class UntypedType8 : TypeToken<Any>()
