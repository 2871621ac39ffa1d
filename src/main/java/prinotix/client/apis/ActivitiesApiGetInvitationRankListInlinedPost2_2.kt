/*
 * Captures the generic type BaseRsp<GetInvitationRankListRsp> for Gson, because erasure hides it
 * at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetInvitationRankListRsp

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetInvitationRankListInlinedPost2_2 : TypeToken<BaseRsp<GetInvitationRankListRsp>>()
