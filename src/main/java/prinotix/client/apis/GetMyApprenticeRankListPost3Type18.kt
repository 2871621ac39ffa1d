package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMyApprenticeRankListRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the 获取我的徒弟排行列表 response, [BaseRsp<GetMyApprenticeRankListRsp>].
 */
class GetMyApprenticeRankListPost3Type18: TypeToken<BaseRsp<GetMyApprenticeRankListRsp>>()
