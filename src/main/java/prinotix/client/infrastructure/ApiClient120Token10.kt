/*
 * Captures plain Any, so Gson decodes JSON into generic maps, lists, strings or numbers.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient120Token10 : TypeToken<Any>()
