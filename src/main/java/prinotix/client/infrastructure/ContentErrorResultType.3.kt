package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理后端未知响应码响应结果
 */
class ContentErrorResultType: TypeToken<Any>()
