/*
 * Extends TypeToken so Gson can read the Any type argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken747 : TypeToken<Any>()
