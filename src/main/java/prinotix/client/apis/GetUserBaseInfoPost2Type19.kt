/*
 * Subclassing TypeToken preserves BaseRsp<UserBaseInfoRsp>, which erasure would otherwise drop.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import com.google.gson.reflect.TypeToken

class GetUserBaseInfoPost2Type19(): TypeToken<BaseRsp<UserBaseInfoRsp>>()
