/*
 * Subclassing TypeToken captures BaseRsp with an unspecified payload as a runtime type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiSetWeChatAccountInfoPost2_1 : TypeToken<BaseRsp<*>>() {}
