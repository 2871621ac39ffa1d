/*
 * TypeToken over Any?, so Gson gets an Object Type through getType().
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient601Type7 : TypeToken<Any?>()
