/*
 * TypeToken subclass whose captured type argument is Any, that is Object.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient75Token5 : TypeToken<Any>()
