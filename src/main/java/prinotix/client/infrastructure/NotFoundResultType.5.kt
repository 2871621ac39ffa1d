package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理502响应结果
 */
class NotFoundResultType: TypeToken<Any>()
