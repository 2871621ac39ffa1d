/*
 * Named Gson type token for Any, resolving to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient713Token14 : TypeToken<Any>()
