/*
 * Gson type token for Any?, leaving Gson its default untyped representation.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientRequestType10 : TypeToken<Any?>()
