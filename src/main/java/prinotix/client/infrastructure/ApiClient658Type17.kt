/*
 * Captures the nullable type Any? as a Gson TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient658Type17 : TypeToken<Any?>()
