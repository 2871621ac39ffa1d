package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckHuoDongRsp
import com.google.gson.reflect.TypeToken

/**
 * 判断活动接口响应的 Gson 类型
 */
class AccountApiCheckHuoDongPost1 : TypeToken<BaseRsp<CheckHuoDongRsp>>()
