/*
 * Captures Any? for Gson, which then yields untyped JSON values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken16 : TypeToken<Any?>()
