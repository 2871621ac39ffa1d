/*
 * Captures the nullable Any? type as a reusable Gson type token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient265Token8 : TypeToken<Any?>()
