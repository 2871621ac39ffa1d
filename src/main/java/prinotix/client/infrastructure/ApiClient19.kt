/*
 * Gson TypeToken subclass whose captured Type is the variable T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient19<T> : TypeToken<T>()
