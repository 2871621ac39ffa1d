/*
 * Gson TypeToken that keeps the full generic type BaseRsp<SharedInvitationUrlRecordRsp> for
 * parsing responses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SharedInvitationUrlRecordRsp

import com.google.gson.reflect.TypeToken

class InvitationApiGetSharedInvitationUrlInfoPost2Type14 :
    TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}
