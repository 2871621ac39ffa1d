package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理200响应结果
 */
class BodyResultType: TypeToken<Any>()
