/*
 * Subclasses TypeToken to hold nullable String as a runtime Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientGetContent : TypeToken<String?>()
