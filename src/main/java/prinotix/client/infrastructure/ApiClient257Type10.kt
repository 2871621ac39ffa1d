/*
 * Subclasses Gson's TypeToken so that the captured runtime type is plain Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient257Type10 : TypeToken<Any>()
