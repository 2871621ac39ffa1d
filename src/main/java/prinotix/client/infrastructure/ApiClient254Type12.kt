/*
 * Wraps Any in a TypeToken, giving Gson a Type for java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient254Type12 : TypeToken<Any>()
