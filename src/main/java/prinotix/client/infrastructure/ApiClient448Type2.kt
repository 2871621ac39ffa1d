/*
 * A Gson TypeToken for Any, whose captured type is java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient448Type2 : TypeToken<Any>()
