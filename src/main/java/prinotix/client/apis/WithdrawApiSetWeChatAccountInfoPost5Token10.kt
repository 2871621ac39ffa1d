/*
 * Gson type token capturing star-projected BaseRsp<*>?, keeping the generic type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiSetWeChatAccountInfoPost5Token10 : TypeToken<BaseRsp<*>?>()
