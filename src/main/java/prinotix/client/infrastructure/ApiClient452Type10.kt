/*
 * Gives Gson a token for Any, which it reads as untyped JSON values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type10: TypeToken<Any>()
