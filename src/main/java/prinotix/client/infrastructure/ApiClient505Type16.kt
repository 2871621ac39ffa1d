/*
 * Gson TypeToken subclass; the captured type argument is its parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type16<T> : TypeToken<T>() {}
