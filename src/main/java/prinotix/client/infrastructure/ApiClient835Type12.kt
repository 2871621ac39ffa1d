/*
 * Hands Gson the Any? type, so JSON becomes generic maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient835Type12: TypeToken<Any?>() { }
