/*
 * Captures Any? for Gson; subclassing is what makes the type argument visible at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient450TypeToken18 : TypeToken<Any?>()
