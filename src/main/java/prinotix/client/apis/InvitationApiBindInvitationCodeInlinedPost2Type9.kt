package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * 绑定邀请人
 */
class InvitationApiBindInvitationCodeInlinedPost2Type9 : TypeToken<BaseRsp<Any>>()
