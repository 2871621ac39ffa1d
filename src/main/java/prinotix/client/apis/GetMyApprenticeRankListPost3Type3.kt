package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the 获取我的徒弟排行列表 request body.
 */
class GetMyApprenticeRankListPost3Type3: TypeToken<BaseReq<Any?>>()
