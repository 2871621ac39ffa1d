/*
 * Gives Gson the Any type via a TypeToken subclass for untyped parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient532Token7 : TypeToken<Any>()
