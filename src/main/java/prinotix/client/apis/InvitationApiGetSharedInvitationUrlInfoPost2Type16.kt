/*
 * Gson TypeToken that keeps the full generic type BaseRsp<Any?> for parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationApiGetSharedInvitationUrlInfoPost2Type16 : TypeToken<BaseRsp<Any?>>() {}
