/*
 * Subclassing TypeToken records Any as the captured generic Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken2 : TypeToken<Any>()
