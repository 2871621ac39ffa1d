/*
 * A TypeToken subclass for Any; the captured Type is java.lang.Object after Kotlin compilation.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient254Type2 : TypeToken<Any>()
