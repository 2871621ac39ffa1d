/*
 * Gson TypeToken subclass capturing Any, which Gson handles as plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient840Type10 : TypeToken<Any>()
