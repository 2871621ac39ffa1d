package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for the request
 */
class ActivitiesApiGetInvitationRankListPost3Type3 : TypeToken<BaseReq<Any>>() {
}
