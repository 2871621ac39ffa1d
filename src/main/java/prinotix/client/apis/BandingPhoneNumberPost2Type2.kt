/*
 * Target type for reparsing the synthesized 502 error response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BandingPhoneNumberPost2Type2 : TypeToken<BaseRsp<Any?>>()
