/*
 * Captures BaseRsp<Any> as a Gson type token by subclassing TypeToken.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReceiveNewbieTaskRewardPost3Type16 : TypeToken<BaseRsp<Any>>()
