/*
 * Any token: the decoded value's runtime type follows the shape of the JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient108Token16 : TypeToken<Any>()
