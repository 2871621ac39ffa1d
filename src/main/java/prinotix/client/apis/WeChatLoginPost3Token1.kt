package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

//生成JSON解类型和JSON转类型
class WeChatLoginPost3Token1 : TypeToken<BaseRsp<*>>()
