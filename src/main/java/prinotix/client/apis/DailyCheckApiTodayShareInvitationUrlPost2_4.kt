/*
 * Holds the BaseRsp<Any> generic type for Gson deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class DailyCheckApiTodayShareInvitationUrlPost2_4 : TypeToken<BaseRsp<Any>>() {

}
