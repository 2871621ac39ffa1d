/*
 * Gson type token that keeps the full generic type BaseRsp<CheckUserWithdrawInfoRsp> for
 * deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserWithdrawInfoRsp
import com.google.gson.reflect.TypeToken

class CheckUserWithdrawInfoPost2Type4 : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>()
