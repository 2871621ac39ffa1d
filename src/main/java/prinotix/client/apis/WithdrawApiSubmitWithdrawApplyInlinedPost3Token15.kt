/*
 * Records BaseRsp with a star projection, giving Gson a wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WithdrawApiSubmitWithdrawApplyInlinedPost3Token15 : TypeToken<BaseRsp<*>>()
