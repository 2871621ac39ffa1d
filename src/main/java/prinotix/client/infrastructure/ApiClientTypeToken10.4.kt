/*
 * Gives Gson a token for Object, since Kotlin's Any? maps to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken10 : TypeToken<Any?>() {
}
