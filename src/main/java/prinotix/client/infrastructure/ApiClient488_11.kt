/*
 * Subclasses TypeToken so Gson can read the captured type Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient488_11: TypeToken<Any>() {}
