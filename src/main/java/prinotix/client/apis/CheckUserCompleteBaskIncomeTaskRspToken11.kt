/*
 * Gson type token capturing BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>, keeping the payload's
 * generic type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp

import com.google.gson.reflect.TypeToken

class CheckUserCompleteBaskIncomeTaskRspToken11 : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>(){}
