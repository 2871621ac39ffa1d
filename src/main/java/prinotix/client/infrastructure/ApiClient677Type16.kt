/*
 * Gson type token for Any?, producing generic JSON values when read.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient677Type16 : TypeToken<Any?>()
