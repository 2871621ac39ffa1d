/*
 * Gives Gson the type BaseRsp with a star-projected, unknown payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class BannerApiGetCarouselListPost2Token10: TypeToken<BaseRsp<*>>()
