/*
 * Records BaseRsp<GetTodayUserEarnMoneyRsp> in the superclass, where Gson's TypeToken can recover
 * the parameterized type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetTodayUserEarnMoneyRsp

import com.google.gson.reflect.TypeToken

class AccountApiTodayUserEarnMoneyPost3Token18 : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>() {
}
