/*
 * Gson type token for a BaseRsp whose data is CarouselRsp items.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

import com.google.gson.reflect.TypeToken

class CarouselListPost3Type8 : TypeToken<BaseRsp<List<CarouselRsp>>>() {}
