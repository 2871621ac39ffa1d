/*
 * Gson type token that keeps BasePageRsp<UserFlowAmountListRsp> as a full generic type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserFlowAmountListRsp
import com.google.gson.reflect.TypeToken

class AccountApiGetUserFlowAmountListInlinedPost2_19: TypeToken<BasePageRsp<UserFlowAmountListRsp>>()
