/*
 * Gson TypeToken subclass; the type it captures is its parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type2<T> : TypeToken<T>() {}
