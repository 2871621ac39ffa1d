/*
 * Gson TypeToken subclass whose captured type argument is its parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type12<T> : TypeToken<T>() {}
