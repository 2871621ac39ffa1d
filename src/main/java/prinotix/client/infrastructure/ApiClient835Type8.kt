/*
 * Gives Gson the Any? type, turning JSON into generic maps, lists or primitive values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient835Type8: TypeToken<Any?>() { }
