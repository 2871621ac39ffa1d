/*
 * Gson type token capturing BaseRsp<List<BannerDTO>> so the generic type survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BannerApiUserCenterBannerPost2Type17 : TypeToken<BaseRsp<List<BannerDTO>>>()
