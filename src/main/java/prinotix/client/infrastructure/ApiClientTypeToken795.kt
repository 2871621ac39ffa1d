/*
 * Type token over Any, giving Gson the plain object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken795 : TypeToken<Any>()
