/*
 * Star-projected BaseRsp type token whose generic argument survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BandingPhoneNumberPost3Type13 : TypeToken<BaseRsp<*>>()
