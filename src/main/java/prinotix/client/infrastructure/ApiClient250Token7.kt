/*
 * Gson type token for Any, so Gson builds maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient250Token7 : TypeToken<Any>()
