/*
 * Gson token for Any?, reparsing the -9 fallback into an untyped tree.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken1 : TypeToken<Any?>() {}
