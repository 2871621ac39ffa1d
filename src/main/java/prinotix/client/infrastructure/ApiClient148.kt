/*
 * Keeps Map<String, String>? with both type arguments as a Gson runtime type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientGetBlobControllerGetBlobMetaData : TypeToken<Map<String, String>?>()
