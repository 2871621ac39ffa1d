/*
 * Gson TypeToken that keeps the full generic type BaseRsp<List<CarouselRsp>> available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp
import com.google.gson.reflect.TypeToken

internal class SignInCarouselListToken : TypeToken<BaseRsp<List<CarouselRsp>>>()
