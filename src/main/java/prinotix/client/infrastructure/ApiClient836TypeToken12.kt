/*
 * Type token for Any?, giving Gson the Object type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken12 : TypeToken<Any?>()
