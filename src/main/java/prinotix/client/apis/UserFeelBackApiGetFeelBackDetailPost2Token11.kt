/*
 * Captures BaseRsp<FeelBackDetailRsp?>? for Gson, so the detail data may be null.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackDetailRsp

import com.google.gson.reflect.TypeToken

class UserFeelBackApiGetFeelBackDetailPost2Token11 : TypeToken<BaseRsp<FeelBackDetailRsp?>?>()
