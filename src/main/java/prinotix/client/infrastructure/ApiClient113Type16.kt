/*
 * Type token for Any?; Gson reads it from the declared generic superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient113Type16 : TypeToken<Any?>()
