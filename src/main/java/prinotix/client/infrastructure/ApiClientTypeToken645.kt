/*
 * Gson TypeToken subclass that captures Any?, so its generic type can still be read at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken645 : TypeToken<Any?>()
