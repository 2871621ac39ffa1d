/*
 * Gson type token that keeps BaseRsp<InvitationAccountDTO> available at runtime despite type
 * erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationAccountDTO

import com.google.gson.reflect.TypeToken

class UserInvitationInfoRequestToken8: TypeToken<BaseRsp<InvitationAccountDTO>>()
