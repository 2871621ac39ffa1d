/*
 * Gson type token for Any?; the nullable marker is not kept, leaving plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient834Type10 : TypeToken<Any?>() {}
