/*
 * Subclasses TypeToken so Gson reads the type Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient488_5: TypeToken<Any>() {}
