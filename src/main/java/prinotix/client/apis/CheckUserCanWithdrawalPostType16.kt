/*
 * Captures the full generic type BaseRsp<CheckUserCanWithdrawalRsp> so Gson can deserialize it
 * despite type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp

import com.google.gson.reflect.TypeToken

internal class CheckUserCanWithdrawalPostType16 : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>()
