/*
 * Gson TypeToken keeping the BaseRsp<CheckUserCanWithdrawalRsp> generic type at runtime despite
 * erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp

import com.google.gson.reflect.TypeToken

internal class CheckUserCanWithdrawalPost2Type11 : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>()
