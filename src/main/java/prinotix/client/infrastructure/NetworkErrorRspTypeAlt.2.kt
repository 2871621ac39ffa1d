package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 *
 * 基本消息响应基类的序列化类型兼容性
 */
open class NetworkErrorRspTypeAlt:TypeToken<BaseRsp<*>>()
