/*
 * Any-typed TypeToken; Gson resolves it to the Object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient504Type7 : TypeToken<Any>()
