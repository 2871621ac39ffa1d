/*
 * Subclassing TypeToken captures the nullable Any type for Gson parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient503Type8 : TypeToken<Any?>()
