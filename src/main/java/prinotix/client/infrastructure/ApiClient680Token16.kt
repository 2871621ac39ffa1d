/*
 * Subclassing hands Gson the plain Any type through a TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient680Token16 : TypeToken<Any>()
