/*
 * Captures BaseRsp<Any> as a Gson TypeToken for generic deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class DailyCheckApiTodayShareInvitationUrlPost1 : TypeToken<BaseRsp<Any>>() {

}
