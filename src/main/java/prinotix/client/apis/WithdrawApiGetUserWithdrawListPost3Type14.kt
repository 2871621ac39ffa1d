/*
 * Captures BasePageRsp<WithdrawListItemRsp> as a full generic type for Gson deserialization at
 * runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.WithdrawListItemRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiGetUserWithdrawListPost3Type14: TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}
