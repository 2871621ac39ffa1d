/*
 * Gives Gson the Any? type, yielding untyped maps, lists or primitive values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient835Type14: TypeToken<Any?>() { }
