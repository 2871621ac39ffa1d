/*
 * Gson TypeToken subclass whose captured generic supertype resolves to Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient380TypeToken5 : TypeToken<Any>()
