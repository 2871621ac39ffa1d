package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/** 用法：gson类型 */
class UserFlowAmountListType3_3 : TypeToken<BaseReq<Any>>()
