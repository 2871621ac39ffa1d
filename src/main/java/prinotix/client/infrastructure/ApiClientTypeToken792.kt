/*
 * Captures Any as a reflective type for Gson calls.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken792 : TypeToken<Any>()
