package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

/**
 * 打包请求信息的类型
 */
class BaseReqTypeToken : TypeToken<BaseReq<Any?>>()
