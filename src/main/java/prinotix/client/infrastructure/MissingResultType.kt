package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理404响应结果
 */
class MissingResultType: TypeToken<Any>()
