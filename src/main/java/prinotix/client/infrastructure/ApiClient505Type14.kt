/*
 * TypeToken subclass capturing its own type parameter T for Gson lookups.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type14<T> : TypeToken<T>() {}
