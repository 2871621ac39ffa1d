/*
 * Gson type token for Any, giving untyped maps and lists from JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient708Type9 : TypeToken<Any>() {
}
