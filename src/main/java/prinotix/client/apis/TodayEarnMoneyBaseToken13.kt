/*
 * Gson TypeToken subclass keeping BaseRsp<Any?> as a full type despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class TodayEarnMoneyBaseToken13:TypeToken<BaseRsp<Any?>>()
