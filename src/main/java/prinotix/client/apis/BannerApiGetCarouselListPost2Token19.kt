/*
 * Keeps the generic type BaseRsp<List<CarouselRsp>> available to Gson despite type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

import com.google.gson.reflect.TypeToken

class BannerApiGetCarouselListPost2Token19: TypeToken<BaseRsp<List<CarouselRsp>>>()
