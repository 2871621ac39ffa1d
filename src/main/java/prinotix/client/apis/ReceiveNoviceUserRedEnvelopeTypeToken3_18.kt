/*
 * Captures BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>? for Gson, and its nullability marks do not
 * reach the reflected Java type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp
import com.google.gson.reflect.TypeToken

class ReceiveNoviceUserRedEnvelopeTypeToken3_18 : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>()
