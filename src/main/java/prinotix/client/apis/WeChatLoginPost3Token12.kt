/*
 * Gson type token that keeps the full generic type BaseRsp<UserBaseInfoRsp> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import com.google.gson.reflect.TypeToken

class WeChatLoginPost3Token12 : TypeToken<BaseRsp<UserBaseInfoRsp>>()
