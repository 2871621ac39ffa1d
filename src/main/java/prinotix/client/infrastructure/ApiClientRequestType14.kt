/*
 * Gson type token for Any?, leaving Gson its default untyped representation.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientRequestType14 : TypeToken<Any?>()
