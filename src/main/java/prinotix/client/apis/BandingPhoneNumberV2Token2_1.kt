package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * type Token
 **/
class BandingPhoneNumberV2Token2_1 : TypeToken<BaseRsp<*>>()
