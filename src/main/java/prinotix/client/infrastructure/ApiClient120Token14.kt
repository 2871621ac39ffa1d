/*
 * TypeToken over Any; Gson then picks map, list or primitive per JSON value.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient120Token14 : TypeToken<Any>()
