/*
 * TypeToken subclass that gives Gson the nullable type BaseRsp<*>.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class CashCarouselListPost2_10 : TypeToken<BaseRsp<*>?>()
