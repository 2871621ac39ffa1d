/*
 * Gson TypeToken subclass whose captured argument is its own parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type5<T> : TypeToken<T>() {}
