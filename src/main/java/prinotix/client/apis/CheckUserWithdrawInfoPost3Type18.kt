/*
 * Holds BaseRsp<CheckUserWithdrawInfoRsp> past erasure so Gson builds the payload as
 * CheckUserWithdrawInfoRsp.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserWithdrawInfoRsp

import com.google.gson.reflect.TypeToken

class CheckUserWithdrawInfoPost3Type18 : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {
}
