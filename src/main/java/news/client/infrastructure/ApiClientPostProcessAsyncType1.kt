/*
 * Gson type token capturing Any, so JSON becomes generic maps or lists.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientPostProcessAsyncType1 : TypeToken<Any>()
