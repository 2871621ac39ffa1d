/*
 * Named Gson TypeToken whose type argument is BaseRsp<FeelBackDetailRsp>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackDetailRsp

import com.google.gson.reflect.TypeToken

class FeelBackDetailPost3Type8 : TypeToken<BaseRsp<FeelBackDetailRsp>>()
