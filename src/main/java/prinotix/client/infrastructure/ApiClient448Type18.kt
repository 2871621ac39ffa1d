/*
 * Subclassing TypeToken with Any gives Gson the Object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient448Type18 : TypeToken<Any>()
