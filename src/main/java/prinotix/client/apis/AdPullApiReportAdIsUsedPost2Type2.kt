/*
 * Gson type token capturing nullable BaseRsp<Any?> for generic response parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class AdPullApiReportAdIsUsedPost2Type2: TypeToken<BaseRsp<Any?>?>() {}
