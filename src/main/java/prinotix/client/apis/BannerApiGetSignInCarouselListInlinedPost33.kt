package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/** @suppress */
class BannerApiGetSignInCarouselListInlinedPost33: TypeToken<BaseReq<Any>>() {}
