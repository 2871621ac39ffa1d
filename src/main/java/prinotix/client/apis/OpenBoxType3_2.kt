/*
 * TypeToken subclass preserving BaseRsp<OpenBoxRsp> so Gson can rebuild the payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.OpenBoxRsp

import com.google.gson.reflect.TypeToken

class OpenBoxType3_2 : TypeToken<BaseRsp<OpenBoxRsp>>()
