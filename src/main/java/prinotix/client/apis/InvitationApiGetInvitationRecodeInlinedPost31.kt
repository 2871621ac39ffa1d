/*
 * Subclassing TypeToken preserves BaseRsp<Any?>, so Gson sees the type argument at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost31: TypeToken<BaseRsp<Any?>>() {
}
