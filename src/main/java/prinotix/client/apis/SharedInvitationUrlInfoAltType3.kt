/*
 * Subclassing TypeToken keeps the BaseReq<Any> request type available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

private class SharedInvitationUrlInfoAltType3() : TypeToken<BaseReq<Any>>()
