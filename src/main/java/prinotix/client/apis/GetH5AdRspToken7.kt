/*
 * Holds the BaseRsp<GetH5AdRsp> type so Gson can rebuild the typed payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

import com.google.gson.reflect.TypeToken

class GetH5AdRspToken7: TypeToken<BaseRsp<GetH5AdRsp>>()
