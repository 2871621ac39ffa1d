/*
 * Captures the generic type BaseRsp<Any> as a Gson runtime type token.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiGetSmsPost2Type19: TypeToken<BaseRsp<Any>>()
