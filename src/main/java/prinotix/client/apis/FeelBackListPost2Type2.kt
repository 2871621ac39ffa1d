package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.FeelBackListRsp
import com.google.gson.reflect.TypeToken

/**
 * 反馈列表返回数据的 Gson 类型
 */
class FeelBackListPost2Type2 : TypeToken<BasePageRsp<FeelBackListRsp>>()
