/*
 * Holds Any as a Gson TypeToken type, so reads produce generic maps and lists.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient257Type2 : TypeToken<Any>()
