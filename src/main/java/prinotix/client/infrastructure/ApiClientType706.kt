/*
 * Gson type token for Any; JSON becomes generic maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClientType706 : TypeToken<Any>() {
}
