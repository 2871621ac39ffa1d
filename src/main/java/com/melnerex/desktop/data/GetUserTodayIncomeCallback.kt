/*
 * On a successful today-earnings response, stores the payload in DataManager.todayUserEarnMoney
 * and then passes that stored value to success; failed responses are dropped without any callback.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetTodayUserEarnMoneyRsp

internal class GetUserTodayIncomeCallback(val success: (GetTodayUserEarnMoneyRsp) -> Unit) : (BaseRsp<GetTodayUserEarnMoneyRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<GetTodayUserEarnMoneyRsp>) {
        if (payload.isSuccess) {
            DataManager.todayUserEarnMoney = payload.busParam as GetTodayUserEarnMoneyRsp
            success(DataManager.todayUserEarnMoney!!)
        }
    }
}
