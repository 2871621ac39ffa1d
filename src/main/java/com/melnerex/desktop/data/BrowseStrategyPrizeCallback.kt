/*
 * A single shared object that shows a toast with the reward from a successful strategy-browsing
 * response.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp

import com.melnerex.universal.extentions.toast

internal object BrowseStrategyPrizeCallback : (BaseRsp<GetBrowseStrategyPrizeRsp>) -> Unit {

    override fun invoke(result: BaseRsp<GetBrowseStrategyPrizeRsp>) {
        if (result.isSuccess) {
            // toInt() drops the fraction, so a prize of 12.7 shows as 12.
            toast("浏览赚钱指南奖励${result.busParam!!.prizeMoney.toInt()}猫粮")
        }
    }
}
