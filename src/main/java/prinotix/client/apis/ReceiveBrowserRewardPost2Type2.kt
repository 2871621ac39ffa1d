/*
 * Gson type token that captures BaseRsp carrying a ReceiveBrowserRewardRsp payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveBrowserRewardRsp
import com.google.gson.reflect.TypeToken

class ReceiveBrowserRewardPost2Type2 : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>()
