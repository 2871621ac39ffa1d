/*
 * Subclasses Gson's TypeToken so that its captured type is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient69Type2 : TypeToken<Any>()
