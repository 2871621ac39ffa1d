package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

/**
 * 标准输出信息的类型
 */
class BaseRspTypeToken3 : TypeToken<BaseRsp<Any>>()
