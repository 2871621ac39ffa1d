/*
 * Gson TypeToken subclass capturing Any as its generic type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient471: TypeToken<Any>() {}
