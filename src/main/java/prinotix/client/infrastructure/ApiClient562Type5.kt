/*
 * Gson TypeToken subclass that keeps Any? available to reflection at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient562Type5 : TypeToken<Any?>()
