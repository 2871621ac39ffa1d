/*
 * Subclassing TypeToken keeps the BaseRsp<BoxNumberDTO> type, which erasure drops, for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetBoxNumberPost2Token9 : TypeToken<BaseRsp<BoxNumberDTO>>()
