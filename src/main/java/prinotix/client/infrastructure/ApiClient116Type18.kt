/*
 * Gives Gson the Object type, so results stay untyped maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient116Type18 : TypeToken<Any>()
