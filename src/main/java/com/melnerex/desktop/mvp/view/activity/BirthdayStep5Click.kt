/*
 * Final birthday step, which submits the whole profile. It maps sex to a UserSexType name, builds
 * the birthday string and joins the hobby list, then closes dialog5 and sets isClick. It sends
 * everything through DataManager.prefectUserInformation with bindData as the callback. All the
 * state lives on the activity, which is reached by five outer hops back up the step chain.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class BirthdayStep5Click(private val outer: BirthdayStep4Click) : View.OnClickListener {

    override fun onClick(v: View) {
        // The body runs only when isDoubleClick returns false. A quick second tap therefore
        // neither submits twice nor appends the hobbies again.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            // "男" becomes "Male" and "女" becomes "Female" so that valueOf below can resolve them.
            // Any other value is passed through as is and must already be a constant name.
            if (outer.outer.outer.outer.outer.sex == "男") {
                outer.outer.outer.outer.outer.sex = "Male"
            } else if (outer.outer.outer.outer.outer.sex == "女") {
                outer.outer.outer.outer.outer.sex = "Female"
            }
            // Single-digit month and day get a leading zero: year "1990", month "3", day "7"
            // becomes "1990-03-07".
            if (outer.outer.outer.outer.outer.month.length == 1) {
                outer.outer.outer.outer.outer.month = "0" + outer.outer.outer.outer.outer.month
            }
            if (outer.outer.outer.outer.outer.day.length == 1) {
                outer.outer.outer.outer.outer.day = "0" + outer.outer.outer.outer.outer.day
            }
            outer.outer.outer.outer.outer.birthday = outer.outer.outer.outer.outer.year + "-" + outer.outer.outer.outer.outer.month + "-" + outer.outer.outer.outer.outer.day
            // Each hobbys entry plus a comma is appended to whatever hobby already holds. For
            // example, an empty hobby with entries "a" and "b" becomes "a,b,", and the next step
            // trims it to "a,b". The trim removes one character, so hobby must be non-empty after
            // this loop.
            for (i in 0 until outer.outer.outer.outer.outer.hobbys.size) {
                outer.outer.outer.outer.outer.hobby =
                    outer.outer.outer.outer.outer.hobby + outer.outer.outer.outer.outer.hobbys[i] + ","
            }
            // drop the trailing comma
            outer.outer.outer.outer.outer.hobby =
                outer.outer.outer.outer.outer.hobby.substring(0, outer.outer.outer.outer.outer.hobby.length - 1)
            if (outer.outer.outer.outer.outer.dialog5 != null) {
                outer.outer.outer.outer.outer.dialog5!!.cancel()
            }
            // isClick is set before the request is sent rather than in the callback.
            outer.outer.outer.outer.outer.isClick = true
            DataManager.prefectUserInformation(
                outer.outer.outer.outer.outer.profession
                , outer.outer.outer.outer.outer.education
                , outer.outer.outer.outer.outer.hobby
                , outer.outer.outer.outer.outer.birthday
                , UserSexType.valueOf(outer.outer.outer.outer.outer.sex)
            ) { outer.outer.outer.outer.outer.bindData() }
            // Once the profile is submitted, the activity's tv_tip view is hidden.
            val tvTip = outer.outer.outer.outer.outer.findViewById<TextView>(R.id.tv_tip)
            tvTip.visibility = View.GONE
        }
    }
}
