/*
 * Subclasses TypeToken so Gson gets Any? as a runtime type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient95_7 : TypeToken<Any?>()
