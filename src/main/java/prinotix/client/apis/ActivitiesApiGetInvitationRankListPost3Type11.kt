package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for the response
 */
class ActivitiesApiGetInvitationRankListPost3Type11 : TypeToken<BaseRsp<*>>() {
}
