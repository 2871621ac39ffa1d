/*
 * Wraps Any in a TypeToken so the type can be passed to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient532Token8 : TypeToken<Any>()
