/*
 * Gson type token capturing Any; its type comes from the declared superclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient442_9 : TypeToken<Any>()
