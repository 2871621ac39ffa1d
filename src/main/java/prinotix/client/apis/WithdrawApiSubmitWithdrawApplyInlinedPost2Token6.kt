/*
 * Captures BaseRsp with a wildcard payload, so Gson sees BaseRsp<?>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WithdrawApiSubmitWithdrawApplyInlinedPost2Token6 : TypeToken<BaseRsp<*>>()
