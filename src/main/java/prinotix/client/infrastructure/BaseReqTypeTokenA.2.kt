package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 *
 * 消息基类序列化类型兼容性
 */
open class BaseReqTypeTokenA:TypeToken<BaseReq<Any>>()
