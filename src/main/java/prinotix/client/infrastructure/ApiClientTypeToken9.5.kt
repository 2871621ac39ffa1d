/*
 * Gson type token for Any?, usable for reading JSON without a model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken9 : TypeToken<Any?>()
