/*
 * Gson type token capturing Any, so the parsed data has no fixed type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ParseErrorDataType : TypeToken<Any>()
