package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserFlowAmountListRsp

import com.google.gson.reflect.TypeToken

/** 用法：gson类型 */
class UserFlowAmountListType3_14 : TypeToken<BasePageRsp<UserFlowAmountListRsp>>()
