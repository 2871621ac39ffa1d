/*
 * Gives Gson BasePageRsp<InvitationRecodeDTO> with its type argument intact, so deserialized pages
 * hold InvitationRecodeDTO entries.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.InvitationRecodeDTO

import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost35: TypeToken<BasePageRsp<InvitationRecodeDTO>>() {
}
