/*
 * Gson TypeToken subclass capturing Any as its type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient486: TypeToken<Any>() {}
