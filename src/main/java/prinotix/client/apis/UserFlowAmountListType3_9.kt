package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/** 用法：gson类型 */
class UserFlowAmountListType3_9 : TypeToken<BaseRsp<*>>()
