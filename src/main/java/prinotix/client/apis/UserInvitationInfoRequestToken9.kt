/*
 * Gson type token that captures the wildcard BaseRsp<*> type for reflection.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UserInvitationInfoRequestToken9: TypeToken<BaseRsp<*>>()
