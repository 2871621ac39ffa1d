/*
 * Callback for incentive video playback that bumps today's watched count, whatever values its four
 * flags carry.
 */
package com.melnerex.desktop.utils

/**
 * 更新 今日已看激励视频次数
 */
object TodayIncentiveVideoCountUpdater : (Boolean, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(userHasReward: Boolean, fromClose: Boolean, onError: Boolean, userDownload: Boolean) {
        AlertDialogUtils.setTodayIncentiveVideoCount()
    }
}
