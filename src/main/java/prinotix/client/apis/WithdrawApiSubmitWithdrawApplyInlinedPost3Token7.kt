/*
 * Gives Gson BaseRsp<SubmitWithdrawRecodeRsp> in full, so the payload is typed as
 * SubmitWithdrawRecodeRsp.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SubmitWithdrawRecodeRsp

import com.google.gson.reflect.TypeToken

class WithdrawApiSubmitWithdrawApplyInlinedPost3Token7 : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>()
