/*
 * Gson decodes into generic maps, lists or primitives through this Any? token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken18 : TypeToken<Any?>()
