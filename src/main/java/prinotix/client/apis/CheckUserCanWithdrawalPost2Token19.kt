/*
 * Gson type token that turns the serialized system-error failure into a typed
 * BaseRsp<CheckUserCanWithdrawalRsp>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp
import com.google.gson.reflect.TypeToken

class CheckUserCanWithdrawalPost2Token19 : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>()
