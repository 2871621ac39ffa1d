/*
 * Gson type token capturing BaseRsp<GetMyApprenticeRankListRsp>, so generic payload type survives
 * erasure during deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMyApprenticeRankListRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiGetMyApprenticeRankListInlinedPost1 :
    TypeToken<BaseRsp<GetMyApprenticeRankListRsp>>()
