package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理未知失败访问结果
 */
class FailureResultType: TypeToken<Any>()
