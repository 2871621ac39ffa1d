/*
 * Reusable Gson TypeToken subclass capturing the nullable wildcard type BaseRsp<*>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AccountApiGetUserGoldCoinFlowAmountListPost3Token4 : TypeToken<BaseRsp<*>?>()
