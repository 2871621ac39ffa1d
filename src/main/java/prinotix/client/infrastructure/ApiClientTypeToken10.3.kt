/*
 * Captures Any as a Gson TypeToken, so the type carries no parameter.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClientTypeToken10 : TypeToken<Any>() {
}
