/*
 * Gson TypeToken subclass capturing BaseRsp<Any?> as a reflectable generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BandingPhoneNumberV2Post3Type2 : TypeToken<BaseRsp<Any?>>()
