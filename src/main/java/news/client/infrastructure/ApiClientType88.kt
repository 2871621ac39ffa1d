/*
 * Gson type token that captures Any, giving untyped results when parsing.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientType88 : TypeToken<Any>()
