/*
 * Captures Object as a Gson type; the nullable marker leaves no trace at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken12 : TypeToken<Any?>() {
}
