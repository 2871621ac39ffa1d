/*
 * Subclassing TypeToken records Any as its runtime Type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient123Type14 : TypeToken<Any>()
