/*
 * Gson type token for BaseRsp<GetMyApprenticeRankListRsp>, keeping the generic payload type past
 * erasure during deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMyApprenticeRankListRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiGetMyApprenticeRankListInlinedPost2_17 :
    TypeToken<BaseRsp<GetMyApprenticeRankListRsp>>()
