/*
 * File-private Gson TypeToken subclass that exposes Any as a runtime Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private open class ApiClient263Type10 : TypeToken<Any>()
