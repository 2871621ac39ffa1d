/*
 * Gson type token for Any, leaving parsed error data untyped for callers.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RequestErrorDataType : TypeToken<Any>()
