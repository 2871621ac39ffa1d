package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/*Gson type token for BaseRsp<Any?>
 */
class ActivitiesApiReceiveNewbieTaskRewardPost217 : TypeToken<BaseRsp<Any?>>()
