/*
 * Hands Gson the Any? type, so JSON is read into untyped maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient835Type7: TypeToken<Any?>() { }
