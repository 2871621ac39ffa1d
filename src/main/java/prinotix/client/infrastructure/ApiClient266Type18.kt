/*
 * Captures Object, the type that Kotlin's Any? maps to in Java.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient266Type18: TypeToken<Any?>()
