/*
 * A Gson TypeToken subclass that captures Any as its runtime type argument.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient30_14 : TypeToken<Any>()
