/*
 * Token for Any; Gson reads JSON null as a Kotlin null.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient108Token8 : TypeToken<Any>()
