/*
 * Gson TypeToken subclass that captures Any, Kotlin's root type, as its type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient360Type12 : TypeToken<Any>() { }
