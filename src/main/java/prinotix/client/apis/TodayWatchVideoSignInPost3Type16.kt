/*
 * Gson type token preserving BaseRsp<TodayWatchVideoSignInDTO> with its generic argument for
 * deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.TodayWatchVideoSignInDTO

import com.google.gson.reflect.TypeToken

class TodayWatchVideoSignInPost3Type16 : TypeToken<BaseRsp<TodayWatchVideoSignInDTO>>() {
}
