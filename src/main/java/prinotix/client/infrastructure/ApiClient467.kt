/*
 * TypeToken subclass; Gson reads the captured Any type from it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient467: TypeToken<Any>() {}
