/*
 * Gson TypeToken subclass whose captured type argument is its own parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type10<T> : TypeToken<T>() {}
