/*
 * Records Any as a Gson type token, so parsing yields maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type12: TypeToken<Any>()
