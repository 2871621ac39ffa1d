/*
 * Gson TypeToken subclass named ApiClientTypeToken8 whose type argument is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken8 : TypeToken<Any>()
