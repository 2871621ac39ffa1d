/*
 * Gson type token for BaseRsp whose payload type is left open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class CheckUserCompleteBaskIncomeTaskRawToken13 : TypeToken<BaseRsp<*>>(){}
