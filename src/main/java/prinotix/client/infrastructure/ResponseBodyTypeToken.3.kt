/*
 * Gson type token for Any, the target of parsed response bodies.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResponseBodyTypeToken : TypeToken<Any>()
