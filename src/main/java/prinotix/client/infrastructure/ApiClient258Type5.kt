/*
 * Gson type token for Any?, making Gson produce generic maps instead of model objects.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient258Type5: TypeToken<Any?>()
