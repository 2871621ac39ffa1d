/*
 * Gson type token for Any, used for null-body fallback results.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NullBodyReqTypeToken : TypeToken<Any>()
