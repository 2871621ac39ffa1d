/*
 * Extends Gson's TypeToken to carry Any?, the untyped Object type, at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient451Token16 : TypeToken<Any?>() {}
