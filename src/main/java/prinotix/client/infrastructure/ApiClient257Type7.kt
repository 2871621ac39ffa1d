/*
 * Keeps Any available to Gson as a runtime Type through a TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient257Type7 : TypeToken<Any>()
