/*
 * Gson TypeToken holding the type Any for reading at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ParseErrorTypeToken: TypeToken<Any>()
