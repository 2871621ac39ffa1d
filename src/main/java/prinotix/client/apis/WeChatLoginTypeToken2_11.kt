/*
 * Gson type token that keeps the full BaseRsp<UserBaseInfoRsp> generic type for parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import com.google.gson.reflect.TypeToken

internal class WeChatLoginTypeToken2_11:TypeToken<BaseRsp<UserBaseInfoRsp>>()
