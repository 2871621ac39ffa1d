/*
 * Gson TypeToken subclass keeping Any as its type argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient474: TypeToken<Any>() {}
