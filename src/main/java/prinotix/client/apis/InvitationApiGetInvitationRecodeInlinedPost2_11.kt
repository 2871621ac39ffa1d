/*
 * Captures the generic type BasePageRsp<InvitationRecodeDTO> so Gson can parse paged invitation
 * records.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.InvitationRecodeDTO
import com.google.gson.reflect.TypeToken

class InvitationApiGetInvitationRecodeInlinedPost2_11 : TypeToken<BasePageRsp<InvitationRecodeDTO>>() {
}
