/*
 * Captures plain Any as a Gson type; Gson reads it as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient269Type14: TypeToken<Any>()
