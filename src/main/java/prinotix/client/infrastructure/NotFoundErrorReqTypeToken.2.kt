/*
 * Gson type token for Any, used by not-found error parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NotFoundErrorReqTypeToken : TypeToken<Any>()
