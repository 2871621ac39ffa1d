/*
 * Gives Gson a TypeToken for Any?, which resolves to plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient111Token7 : TypeToken<Any?>()
