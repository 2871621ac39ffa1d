/*
 * Exposes BaseRsp<Any?> to Gson through the generic superclass signature of this subclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost311: TypeToken<BaseRsp<Any?>>() {
}
