/*
 * Captures the star-projected BaseRsp type so Gson can serialize or parse it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class SharedInvitationUrlPost3Type15 : TypeToken<BaseRsp<*>>()
