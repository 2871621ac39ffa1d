/*
 * Gson type token for BaseRsp with a wildcard, so its payload type is unspecified.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReceiveBrowserRewardPost2Type3 : TypeToken<BaseRsp<*>>()
