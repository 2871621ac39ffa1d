/*
 * Subclassing TypeToken keeps BaseRsp<SharedInvitationUrlRecordRsp> generics at runtime so Gson
 * can build typed records.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SharedInvitationUrlRecordRsp

import com.google.gson.reflect.TypeToken

private class SharedInvitationUrlInfoAltType5() : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>()
