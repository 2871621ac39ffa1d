/*
 * Gson type token capturing Any, for parsing untyped JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType222_4 : TypeToken<Any>() {
}
