/*
 * Gson TypeToken for plain Any, passed where Gson expects a Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class DispatchTypeToken7 : TypeToken<Any>()
