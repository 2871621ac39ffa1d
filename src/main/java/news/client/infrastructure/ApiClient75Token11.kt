/*
 * Gson TypeToken for Any, which Gson handles as a plain Object.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient75Token11 : TypeToken<Any>()
