/*
 * Gson type token for a BaseRsp with an unspecified payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CheckUserCompleteBaskIncomeTaskRawToken16 : TypeToken<BaseRsp<*>>(){}
