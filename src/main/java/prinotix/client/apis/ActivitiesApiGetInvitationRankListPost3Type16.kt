package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetInvitationRankListRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for the response
 */
class ActivitiesApiGetInvitationRankListPost3Type16 : TypeToken<BaseRsp<GetInvitationRankListRsp>>() {
}
