/*
 * Subclassing TypeToken with Any? hands Gson a plain Object Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient601Type14 : TypeToken<Any?>()
