/*
 * Declares a file-private Gson TypeToken subclass whose captured type is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient315 : TypeToken<Any>()
