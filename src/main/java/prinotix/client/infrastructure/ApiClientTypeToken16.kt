/*
 * Gson TypeToken subclass that captures the plain type Any at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken16 : TypeToken<Any>()
