/*
 * Gson type token capturing Any, so JSON can be read without a fixed model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NullResultRspTypeToken: TypeToken<Any>()
