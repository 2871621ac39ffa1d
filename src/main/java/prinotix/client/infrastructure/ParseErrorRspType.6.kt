package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理响应内容解析失败的通用响应实体类类型
 */
class ParseErrorRspType: TypeToken<BaseRsp<Any>>()
