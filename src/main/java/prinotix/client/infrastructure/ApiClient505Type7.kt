/*
 * TypeToken subclass for Gson, capturing its type parameter T as the argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient505Type7<T> : TypeToken<T>() {}
