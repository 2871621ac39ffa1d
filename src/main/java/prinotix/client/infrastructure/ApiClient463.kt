/*
 * Gson TypeToken subclass; getType reports Any, seen from Java as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient463: TypeToken<Any>() {}
