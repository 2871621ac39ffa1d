/*
 * Subclass that captures the type Any so Gson can read it at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient326Token2: TypeToken<Any>()
