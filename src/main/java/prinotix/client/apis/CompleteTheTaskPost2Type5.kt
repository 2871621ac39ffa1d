/*
 * A TypeToken that records BaseRsp<CompleteTheTaskRsp> so Gson can deserialize a typed payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CompleteTheTaskRsp

import com.google.gson.reflect.TypeToken

class CompleteTheTaskPost2Type5 : TypeToken<BaseRsp<CompleteTheTaskRsp>>()
