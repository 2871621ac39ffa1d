/*
 * Gson TypeToken subclass that keeps its type argument, Any, readable at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient546: TypeToken<Any>()
