/*
 * Gson type token that captures BasePageRsp<WithdrawListItemRsp> for generic deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.WithdrawListItemRsp

class WithdrawListPageType17: com.google.gson.reflect.TypeToken<BasePageRsp<WithdrawListItemRsp>>() {
}
