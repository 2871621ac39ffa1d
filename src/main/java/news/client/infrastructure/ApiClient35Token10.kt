/*
 * Gson TypeToken subclass that captures Any, parsing JSON into untyped values.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient35Token10 : TypeToken<Any>() {
}
