/*
 * Gson TypeToken subclass capturing the nullable type BaseRsp<List<CarouselRsp>>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp
import com.google.gson.reflect.TypeToken

class CashCarouselListPost1 : TypeToken<BaseRsp<List<CarouselRsp>>?>()
