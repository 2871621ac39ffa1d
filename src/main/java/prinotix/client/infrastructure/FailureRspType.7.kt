package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理未知失败的通用响应实体类类型
 */
class FailureRspType: TypeToken<BaseRsp<Any>>()
