/*
 * Declares a named Gson type token for reading JSON into an untyped Any? value.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class MissingResultResultTypeToken : TypeToken<Any?>( )
