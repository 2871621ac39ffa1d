package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

/**
 * 标准异常返回类型
 */
class BaseRspTypeToken18 : TypeToken<BaseRsp<Any>>()
