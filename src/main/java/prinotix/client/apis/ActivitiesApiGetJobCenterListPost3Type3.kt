package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * 获取职位中心列表
 */
class ActivitiesApiGetJobCenterListPost3Type3: TypeToken<BaseReq<Any>>() {
}
