/*
 * Subclassing TypeToken lets Gson read the generic argument, here Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient380TypeToken7 : TypeToken<Any>()
