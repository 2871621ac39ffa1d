/*
 * Type token capturing a nullable Any for generic gson parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient679_10 : TypeToken<Any?>()
