/*
 * Keeps BasePageRsp<FeelBackListRsp> as a full generic Type for Gson, despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.FeelBackListRsp
import com.google.gson.reflect.TypeToken

class FeelBackListPost2Token7 : TypeToken<BasePageRsp<FeelBackListRsp>>() {}
