/*
 * Gson TypeToken subclass keeping BaseRsp with an Any? payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class TodayShareInvitationUrlType3_14 : TypeToken<BaseRsp<Any?>>() {}
