/*
 * A TypeToken subclass capturing Any, so its type is Object.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken68 : TypeToken<Any>()
