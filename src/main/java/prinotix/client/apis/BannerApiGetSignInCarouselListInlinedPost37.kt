package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

import com.google.gson.reflect.TypeToken

/** @suppress */
class BannerApiGetSignInCarouselListInlinedPost37: TypeToken<BaseRsp<List<CarouselRsp>>>() {}
