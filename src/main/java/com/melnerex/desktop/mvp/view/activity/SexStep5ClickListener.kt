/*
 * Final step of the chained dialogs, which assembles the collected answers and submits them. It
 * turns sex into a UserSexType name, zero-pads month and day into a year-month-day birthday, and
 * joins hobbys into a comma-separated string. It then closes dialog5 and calls DataManager with
 * bindData as the callback. The activity is reached through five outer links back along steps four
 * to one.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

class SexStep5ClickListener(val outer: SexStep4ClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return
        }
        // Map the displayed label to the UserSexType constant name
        if (outer.outer.outer.outer.outer.sex == "男") {
            outer.outer.outer.outer.outer.sex = "Male"
        } else if (outer.outer.outer.outer.outer.sex == "女") {
            outer.outer.outer.outer.outer.sex = "Female"
        }
        // Pads single-digit parts: for example, year 1990, month 3 and day 7 give the birthday
        // 1990-03-07.
        if (outer.outer.outer.outer.outer.month.length == 1) {
            outer.outer.outer.outer.outer.month = "0" + outer.outer.outer.outer.outer.month
        }
        if (outer.outer.outer.outer.outer.day.length == 1) {
            outer.outer.outer.outer.outer.day = "0" + outer.outer.outer.outer.outer.day
        }
        outer.outer.outer.outer.outer.birthday = outer.outer.outer.outer.outer.year + "-" +
                outer.outer.outer.outer.outer.month + "-" + outer.outer.outer.outer.outer.day
        // Appends to whatever hobby already holds; starting from empty, hobbys [a, b] gives a,b,
        // and then a,b after the trim below.
        for (i in 0 until outer.outer.outer.outer.outer.hobbys.size) {
            outer.outer.outer.outer.outer.hobby += outer.outer.outer.outer.outer.hobbys[i] + ","
        }
        // Drop the trailing comma
        outer.outer.outer.outer.outer.hobby = outer.outer.outer.outer.outer.hobby.substring(
            0,
            outer.outer.outer.outer.outer.hobby.length - 1
        )
        outer.outer.outer.outer.outer.dialog5?.cancel()
        outer.outer.outer.outer.outer.isClick = true
        DataManager.prefectUserInformation(
            outer.outer.outer.outer.outer.profession,
            outer.outer.outer.outer.outer.education,
            outer.outer.outer.outer.outer.hobby,
            outer.outer.outer.outer.outer.birthday,
            UserSexType.valueOf(outer.outer.outer.outer.outer.sex),
            SexStep5BindDataAction(this)
        )
        // Hides the tv_tip view once the submit has been started.
        val mTvTip = outer.outer.outer.outer.outer.findViewById<TextView>(R.id.tv_tip)
        mTvTip.setVisibility(View.GONE)
    }
}
