/*
 * Captures BaseRsp<List<GetH5AdRsp>> so Gson can deserialize the list payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

import com.google.gson.reflect.TypeToken

class AdPullApiGetH5AdV2Post214 : TypeToken<BaseRsp<List<GetH5AdRsp>>>()
