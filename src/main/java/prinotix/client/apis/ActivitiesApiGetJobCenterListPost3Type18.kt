package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetJobCenterList

import com.google.gson.reflect.TypeToken

/**
 * 获取职位中心列表
 */
class ActivitiesApiGetJobCenterListPost3Type18: TypeToken<BaseRsp<GetJobCenterList>>() {
}
