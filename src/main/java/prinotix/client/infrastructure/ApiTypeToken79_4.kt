/*
 * Gson type token for Any, so parsing yields generic maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken79_4 : TypeToken<Any>()
