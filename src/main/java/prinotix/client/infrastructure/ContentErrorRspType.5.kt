package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理后端未知响应码的通用响应实体类类型
 */
class ContentErrorRspType: TypeToken<BaseRsp<Any>>()
