/*
 * Captures plain Any as a Gson TypeToken, which Gson reads as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient269Type5: TypeToken<Any>()
