/*
 * Gson type token for BaseRsp with a star-projected payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AccountApiGetUserFlowAmountListInlinedPost2_3: TypeToken<BaseRsp<*>>()
