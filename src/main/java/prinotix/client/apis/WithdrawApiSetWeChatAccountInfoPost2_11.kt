/*
 * Subclassing TypeToken keeps BaseRsp<SetWeChatAccountInfoRsp> available at runtime for Gson
 * deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SetWeChatAccountInfoRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiSetWeChatAccountInfoPost2_11 :
    TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {
}
