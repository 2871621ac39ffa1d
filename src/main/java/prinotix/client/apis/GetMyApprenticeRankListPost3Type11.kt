package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson type of a generic [BaseRsp] used by the 获取我的徒弟排行列表 request.
 */
class GetMyApprenticeRankListPost3Type11: TypeToken<BaseRsp<*>>()
