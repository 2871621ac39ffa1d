package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理服务器未响应的通用响应实体类类型
 */
class SystemErrorRspType: TypeToken<BaseRsp<Any>>()
