/*
 * Hands Gson the Object type, so no model class is used for parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient266Type7: TypeToken<Any?>()
