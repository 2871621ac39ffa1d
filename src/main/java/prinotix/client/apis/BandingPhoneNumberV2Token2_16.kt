package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * type Token
 **/
class BandingPhoneNumberV2Token2_16 : TypeToken<BaseRsp<*>>()
