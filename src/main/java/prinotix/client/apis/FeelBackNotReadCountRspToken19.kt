/*
 * Gson type token for a BaseRsp whose payload is FeelBackNotReadCountRsp, kept despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackNotReadCountRsp
import com.google.gson.reflect.TypeToken

class FeelBackNotReadCountRspToken19: TypeToken<BaseRsp<FeelBackNotReadCountRsp>>()
