/*
 * Subclassing TypeToken keeps the wildcard BaseRsp type available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class SharedInvitationUrlInfoAltType17() : TypeToken<BaseRsp<*>>()
