/*
 * A Gson TypeToken that holds Any as its captured type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token14 : TypeToken<Any>()
