/*
 * TypeToken subclass for Gson whose captured type argument is parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type18<T> : TypeToken<T>() {}
