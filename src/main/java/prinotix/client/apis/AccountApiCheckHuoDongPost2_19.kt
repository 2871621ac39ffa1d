/*
 * Gson type token that keeps BaseRsp's CheckHuoDongRsp payload type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckHuoDongRsp
import com.google.gson.reflect.TypeToken

class AccountApiCheckHuoDongPost2_19 : TypeToken<BaseRsp<CheckHuoDongRsp>>()
