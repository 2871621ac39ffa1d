package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 处理timeout访问结果
 */
class TimeoutResultType: TypeToken<Any>()
