/*
 * Subclassing TypeToken keeps star-projected BaseRsp<*> readable by Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationApiClickSharedInvitationUrlPost3Token4 : TypeToken<BaseRsp<*>>()
