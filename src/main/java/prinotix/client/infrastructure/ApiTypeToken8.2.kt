/*
 * Gson turns JSON read through this token into plain generic values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken8 : TypeToken<Any?>()
