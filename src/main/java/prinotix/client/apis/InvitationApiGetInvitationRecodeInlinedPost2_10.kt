/*
 * Captures BaseRsp<*> as a runtime type token for Gson parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost2_10 : TypeToken<BaseRsp<*>>() {
}
