/*
 * Gson type token for Any, for JSON handled without a model.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient121Type7: TypeToken<Any>()
