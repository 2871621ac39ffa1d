/*
 * Gson type token with the same generic type as GetBannerCallbackTypeToken11, declared as a
 * separate class.
 */
package prinotix.client.apis

import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetBannerTypeToken : TypeToken<BaseRsp<List<BannerDTO?>?>>()
