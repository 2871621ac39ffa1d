/*
 * Subclassing TypeToken keeps BaseRsp<Any> readable by Gson despite type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationApiClickSharedInvitationUrlPost2Token9 : TypeToken<BaseRsp<Any>>()
