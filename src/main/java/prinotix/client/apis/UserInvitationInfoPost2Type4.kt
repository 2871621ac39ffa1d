/*
 * Keeps the generic type BaseRsp<InvitationAccountDTO?> at runtime for Gson to deserialize into.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationAccountDTO
import com.google.gson.reflect.TypeToken

class UserInvitationInfoPost2Type4: TypeToken<BaseRsp<InvitationAccountDTO?>?>()
