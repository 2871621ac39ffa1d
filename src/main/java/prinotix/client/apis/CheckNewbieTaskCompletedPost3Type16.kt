/*
 * Captures BaseRsp<CheckNewbieTaskCompletedRsp> through TypeToken, so Gson parses the payload into
 * that model type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckNewbieTaskCompletedRsp
import com.google.gson.reflect.TypeToken

class CheckNewbieTaskCompletedPost3Type16 : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>()
