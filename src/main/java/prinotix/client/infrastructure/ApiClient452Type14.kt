/*
 * Gson token for Any, so no specific model class is bound.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type14: TypeToken<Any>()
