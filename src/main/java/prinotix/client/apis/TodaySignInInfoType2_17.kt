/*
 * Gson type token giving the full BaseRsp of TodaySignInDTO type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.TodaySignInDTO

import com.google.gson.reflect.TypeToken

class TodaySignInInfoType2_17 : TypeToken<BaseRsp<TodaySignInDTO>>()
