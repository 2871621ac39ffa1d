/*
 * Captures BaseRsp<ReceiveNoviceUserRedEnvelopeRsp> as a Gson TypeToken so its type argument is
 * not erased.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp
import com.google.gson.reflect.TypeToken

class ReceiveNoviceUserRedEnvelopeTypeToken3_14 : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>>()
