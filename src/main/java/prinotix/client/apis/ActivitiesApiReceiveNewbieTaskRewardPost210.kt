package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/*Gson type token for BaseRsp
 */
class ActivitiesApiReceiveNewbieTaskRewardPost210 : TypeToken<BaseRsp<*>>()
