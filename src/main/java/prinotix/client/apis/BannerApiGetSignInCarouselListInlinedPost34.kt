package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/** @suppress */
class BannerApiGetSignInCarouselListInlinedPost34: TypeToken<BaseRsp<*>>() {}
