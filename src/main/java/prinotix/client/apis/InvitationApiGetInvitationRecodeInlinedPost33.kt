/*
 * Captures BaseReq<Any> as a full parameterized type that Gson can use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost33: TypeToken<BaseReq<Any>>() {
}
