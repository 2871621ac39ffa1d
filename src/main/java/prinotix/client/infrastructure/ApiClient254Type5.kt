/*
 * Wraps Any in a TypeToken so Gson gets java.lang.Object as the Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient254Type5 : TypeToken<Any>()
