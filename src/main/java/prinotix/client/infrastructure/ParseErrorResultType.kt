/*
 * Gson type token whose captured type is Any, so any JSON shape parses.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ParseErrorResultType: TypeToken<Any>() {}
