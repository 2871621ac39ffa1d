/*
 * Gson TypeToken capturing a nullable String-to-String map type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientGetBlobMetaData : TypeToken<Map<String, String>?>()
