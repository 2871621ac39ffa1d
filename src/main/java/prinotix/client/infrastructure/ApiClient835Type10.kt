/*
 * Hands Gson the Any? type, which it parses into maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient835Type10: TypeToken<Any?>() { }
