/*
 * Captures the type Any so Gson parses into untyped trees.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken14 : TypeToken<Any>() {}
