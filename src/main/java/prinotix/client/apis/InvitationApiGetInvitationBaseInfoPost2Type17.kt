/*
 * Gson type token that keeps BaseRsp<InvitationBaseDTO> as a reified generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationBaseDTO

import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationBaseInfoPost2Type17 : TypeToken<BaseRsp<InvitationBaseDTO>>()
