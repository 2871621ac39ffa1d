/*
 * Gson type token capturing BaseRsp<Any>?, so deserialization keeps the generic argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiSetWeChatAccountInfoPost4 : TypeToken<BaseRsp<Any>?>()
