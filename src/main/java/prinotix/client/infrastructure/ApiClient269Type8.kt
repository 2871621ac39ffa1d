/*
 * Captures plain Any for Gson, which handles it as plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient269Type8: TypeToken<Any>()
