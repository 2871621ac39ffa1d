package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理最终返回数据为空的通用响应实体类类型
 */
class NullResultRspType : TypeToken<BaseRsp<Any>>()
