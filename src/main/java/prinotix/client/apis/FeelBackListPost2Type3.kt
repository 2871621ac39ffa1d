package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * BaseRsp 的 Gson 类型
 */
class FeelBackListPost2Type3 : TypeToken<BaseRsp<*>>()
