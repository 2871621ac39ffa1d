/*
 * Supplies Gson with BaseRsp parameterised by TodaySignInDTO, read from this subclass's generic
 * superclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.TodaySignInDTO

import com.google.gson.reflect.TypeToken

class TodaySignInInfoPost2Token9 : TypeToken<BaseRsp<TodaySignInDTO?>?>()
