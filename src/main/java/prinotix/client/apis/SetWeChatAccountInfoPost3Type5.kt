/*
 * Captures BaseRsp<SetWeChatAccountInfoRsp> so Gson can handle the generic type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SetWeChatAccountInfoRsp

import com.google.gson.reflect.TypeToken

class SetWeChatAccountInfoPost3Type5 : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>()
