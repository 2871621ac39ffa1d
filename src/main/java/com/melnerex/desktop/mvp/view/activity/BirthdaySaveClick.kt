/*
 * Saves an edited birthday. Clicking zero-pads the activity's month and day and rebuilds birthday
 * as year-month-day. It sends that date with the stored job, education, hobby and sex through
 * DataManager.prefectUserInformation, with bindData as the callback, then closes dialog2 and sets
 * isClick.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import com.melnerex.desktop.data.DataManager

internal class BirthdaySaveClick(private val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A single-digit part gets a leading zero: year "1990", month "3", day "7" gives
        // "1990-03-07".
        if (outer.month.length == 1) {
            outer.month = "0" + outer.month
        }
        if (outer.day.length == 1) {
            outer.day = "0" + outer.day
        }
        outer.birthday = outer.year + "-" + outer.month + "-" + outer.day
        // The other fields go out unchanged. Each !! throws if that value is null, and valueOf
        // throws if userSex names no UserSexType constant.
        DataManager.prefectUserInformation(
            outer.userJob!!,
            outer.userEducationBackground!!,
            outer.userHobby!!,
            outer.birthday,
            UserSexType.valueOf(outer.userSex!!)
        ) { outer.bindData() }
        if (outer.dialog2 != null) {
            outer.dialog2!!.cancel()
        }
        outer.isClick = true

    }

}
