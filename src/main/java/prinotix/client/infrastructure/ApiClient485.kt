/*
 * TypeToken subclass that keeps Any available to Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient485: TypeToken<Any>() {}
