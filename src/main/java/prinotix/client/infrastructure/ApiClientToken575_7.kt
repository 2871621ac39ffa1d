/*
 * Subclass that captures the type Any for Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientToken575_7 : TypeToken<Any>()
