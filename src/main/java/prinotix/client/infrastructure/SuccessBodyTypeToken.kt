/*
 * Gson type token naming Any as the type to deserialize into.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class SuccessBodyTypeToken : TypeToken<Any>()
