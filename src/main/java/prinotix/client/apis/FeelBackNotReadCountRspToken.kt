/*
 * Gson type token that keeps the FeelBackNotReadCountRsp payload type for BaseRsp deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackNotReadCountRsp
import com.google.gson.reflect.TypeToken

class FeelBackNotReadCountRspToken: TypeToken<BaseRsp<FeelBackNotReadCountRsp>>()
