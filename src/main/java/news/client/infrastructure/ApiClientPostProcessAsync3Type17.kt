/*
 * Gson type token capturing Any for untyped JSON reading and writing.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientPostProcessAsync3Type17 : TypeToken<Any>()
