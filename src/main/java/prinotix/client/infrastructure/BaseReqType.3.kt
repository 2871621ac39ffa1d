package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * 包含任意类型请求数据的通用请求实体类类型
 */
class BaseReqType: TypeToken<BaseReq<Any>>()
