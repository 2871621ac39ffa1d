/*
 * Gson type token capturing Any, so JSON is read into untyped values.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientFromJsonJsonTypeType1 : TypeToken<Any>()
