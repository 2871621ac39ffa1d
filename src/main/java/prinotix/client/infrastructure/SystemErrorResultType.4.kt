package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 用于处理服务器未响应的响应结果
 */
class SystemErrorResultType: TypeToken<Any>()
