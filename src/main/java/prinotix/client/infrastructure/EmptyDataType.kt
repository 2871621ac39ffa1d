/*
 * Gson type token for Any, so the data field stays untyped.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class EmptyDataType : TypeToken<Any>()
