/*
 * Subclassing TypeToken records BaseRsp<*> for Gson without a fixed payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class UserInvitationInfoPost2Type18: TypeToken<BaseRsp<*>>()
