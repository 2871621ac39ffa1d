/*
 * Gson TypeToken subclass with Any kept as its generic argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient468: TypeToken<Any>() {}
