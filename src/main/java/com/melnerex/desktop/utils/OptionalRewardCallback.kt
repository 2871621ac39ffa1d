/*
 * Incentive video callback that ignores its four Boolean arguments and calls
 * AlertDialogUtils.setTodayIncentiveVideoCount on every invocation.
 */
package com.melnerex.desktop.utils

internal object OptionalRewardCallback : (Boolean, Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) {
        AlertDialogUtils.setTodayIncentiveVideoCount()
    }

}
