/*
 * Gson TypeToken subclass that captures Any as its type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient465: TypeToken<Any>() {}
