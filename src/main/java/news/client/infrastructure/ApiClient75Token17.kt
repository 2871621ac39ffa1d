/*
 * TypeToken over Any; Gson treats the captured type as Object.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient75Token17 : TypeToken<Any>()
