/*
 * Captures the nullable type Any? as a Gson TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient656 : TypeToken<Any?>()
