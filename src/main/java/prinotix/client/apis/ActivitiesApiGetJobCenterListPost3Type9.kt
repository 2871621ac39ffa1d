package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 获取职位中心列表
 */
class ActivitiesApiGetJobCenterListPost3Type9: TypeToken<BaseRsp<*>>() {
}
