package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 获取职位中心列表
 */
class ActivitiesApiGetJobCenterListPost2Type8: TypeToken<BaseRsp<*>>() {
}
