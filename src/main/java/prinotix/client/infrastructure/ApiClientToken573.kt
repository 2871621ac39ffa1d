/*
 * Anonymous-style subclass that captures the type Any for Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientToken573 : TypeToken<Any>()
