/*
 * Gson type token for BaseRsp<SetWeChatAccountInfoRsp>, keeping the generic argument at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SetWeChatAccountInfoRsp

import com.google.gson.reflect.TypeToken

class SetWeChatAccountInfoPost3Type10 : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>()
