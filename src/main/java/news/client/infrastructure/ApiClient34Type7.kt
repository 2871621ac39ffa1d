/*
 * Subclassing TypeToken records Any as a runtime Type for Gson calls.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient34Type7 : TypeToken<Any>()
