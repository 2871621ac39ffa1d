package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理响应内容解析失败的响应结果
 */
class ParseErrorResultType: TypeToken<Any>()
