/*
 * Subclassing TypeToken keeps the full BaseRsp<CheckUserWithdrawInfoRsp> type, so Gson
 * deserializes a typed payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserWithdrawInfoRsp

import com.google.gson.reflect.TypeToken

class CheckUserWithdrawInfoPost3Type16 : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {
}
