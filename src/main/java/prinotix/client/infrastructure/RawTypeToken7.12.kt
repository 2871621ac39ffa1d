/*
 * Gson token for Any?, reparsing timeout (-7) errors into an untyped tree.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken7 : TypeToken<Any?>() {}
