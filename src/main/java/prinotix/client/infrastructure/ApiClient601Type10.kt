/*
 * Subclassing TypeToken captures Any?, which Gson reads as a plain Object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient601Type10 : TypeToken<Any?>()
