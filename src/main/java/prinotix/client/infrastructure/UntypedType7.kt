/*
 * Subclasses Gson's TypeToken with Any; its captured runtime Type is java.lang.Object,
 * file-private here.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class UntypedType7 : TypeToken<Any>()
