/*
 * Captures Any through a TypeToken subclass for Gson use.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient475: TypeToken<Any>() {}
