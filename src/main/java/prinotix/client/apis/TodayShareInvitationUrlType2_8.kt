/*
 * Gson type token capturing BaseRsp with a star-projected payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class TodayShareInvitationUrlType2_8 : TypeToken<BaseRsp<*>>() {}
