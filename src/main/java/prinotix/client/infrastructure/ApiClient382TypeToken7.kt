/*
 * Gson TypeToken subclass; its captured type argument is just Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken7 : TypeToken<Any>()
