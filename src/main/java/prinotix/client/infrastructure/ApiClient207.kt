/*
 * Gson TypeToken subclass that keeps the Any type available at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient207 : TypeToken<Any>()
