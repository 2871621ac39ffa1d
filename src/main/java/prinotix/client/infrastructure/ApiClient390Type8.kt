/*
 * Gson TypeToken for Any, so parsing yields untyped maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient390Type8 : TypeToken<Any>() {

}
