/*
 * Subclassing TypeToken keeps GetTodayUserEarnMoneyRsp as BaseRsp's type argument, so Gson can see
 * it at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetTodayUserEarnMoneyRsp

import com.google.gson.reflect.TypeToken

class AccountApiTodayUserEarnMoneyPost3Token5 : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>() {
}
