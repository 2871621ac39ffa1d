/*
 * Type token for Any?, handing Gson the Object type through reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken5 : TypeToken<Any?>()
