/*
 * Subclassing Gson's TypeToken captures the Any? type argument for runtime reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient62_14 : TypeToken<Any?>()
