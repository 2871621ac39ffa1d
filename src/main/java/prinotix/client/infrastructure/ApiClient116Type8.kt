/*
 * Supplies Object to Gson, so any JSON shape decodes without a model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient116Type8 : TypeToken<Any>()
