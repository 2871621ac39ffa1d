/*
 * Subclass exposing the plain Any type to Gson through getType.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ParseErrorResultTypeToken  : TypeToken<Any>()
