/*
 * Private Gson TypeToken subclass capturing the plain Any type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClientRawToken14: TypeToken<Any>()
