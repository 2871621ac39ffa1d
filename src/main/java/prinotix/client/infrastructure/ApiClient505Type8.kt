/*
 * Gson TypeToken subclass whose captured type argument is the parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type8<T> : TypeToken<T>() {}
