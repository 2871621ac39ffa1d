/*
 * TypeToken over Any; Gson's decoded result shape depends entirely on the JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient12Token : TypeToken<Any>()
