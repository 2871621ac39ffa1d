/*
 * Captures Any in the TypeToken superclass signature for Gson's reflection.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient70RawType7 : TypeToken<Any>()
