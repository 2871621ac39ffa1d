/*
 * Fixes Any as the TypeToken argument, so Gson resolves Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient447Token7: TypeToken<Any>() {
}
