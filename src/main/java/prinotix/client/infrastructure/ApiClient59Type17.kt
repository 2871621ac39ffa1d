/*
 * Captures Any as a Gson type token through its generic superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient59Type17 : TypeToken<Any>()
