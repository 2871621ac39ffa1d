/*
 * Subclassing TypeToken keeps Any as a runtime type that Gson can read.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient319 :TypeToken<Any>()
