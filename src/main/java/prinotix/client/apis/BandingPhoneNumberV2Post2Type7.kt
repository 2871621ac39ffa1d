/*
 * Gson TypeToken subclass fixing BaseRsp<Any?> so its type argument survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BandingPhoneNumberV2Post2Type7 : TypeToken<BaseRsp<Any?>>()
