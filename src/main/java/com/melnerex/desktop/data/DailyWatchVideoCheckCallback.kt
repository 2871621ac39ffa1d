/*
 * Unwraps the list of daily video-watch check entries from a successful response and passes it on;
 * failures call nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO

internal class DailyWatchVideoCheckCallback(private val success: (list: List<DailyCheckDTO>) -> Unit) :
    (BaseRsp<List<DailyCheckDTO>>) -> Unit {

    override fun invoke(result: BaseRsp<List<DailyCheckDTO>>) {
        if (result.isSuccess) {
            success(result.busParam as List<DailyCheckDTO>)
        }
    }
}
