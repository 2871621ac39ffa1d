/*
 * Gson TypeToken subclass that preserves BaseRsp<Nothing> as a full generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ReceiveNoviceUserRedEnvelopeTypeToken3_4 : TypeToken<BaseRsp<Nothing>>()
