/*
 * Gson type token capturing BaseRsp<List<BannerDTO>> so the generic type survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BannerApiUserCenterBannerPost1Type : TypeToken<BaseRsp<List<BannerDTO>>>()
