/*
 * Gson type token that keeps the BaseRsp of nullable BannerDTO list type at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class GetBannerCallbackTypeToken11 : TypeToken<BaseRsp<List<BannerDTO?>?>>()
