/*
 * Keeps the BaseRsp<*> generic type at runtime through this TypeToken subclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class NewbieApiInvitationShareInlinedPost3_9 : TypeToken<BaseRsp<*>>()
