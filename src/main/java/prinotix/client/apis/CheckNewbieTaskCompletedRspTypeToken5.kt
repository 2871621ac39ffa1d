/*
 * Gson type token that keeps the full BaseRsp<CheckNewbieTaskCompletedRsp> generic type for
 * deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckNewbieTaskCompletedRsp

import com.google.gson.reflect.TypeToken

internal class CheckNewbieTaskCompletedRspTypeToken5: TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>()
