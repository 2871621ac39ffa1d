/*
 * Gson type token for Any; Gson returns generic maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient708Type7 : TypeToken<Any>() {
}
