/*
 * Gson type token capturing Any; Gson reads it from the generic superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient442_11 : TypeToken<Any>()
