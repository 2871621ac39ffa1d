/*
 * Last education step, which builds and submits the full profile in the same order as the birthday
 * wizard's final step. It relies on the same activity fields, reached through five outer hops.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class EducationStep5Click(private val outer: EducationStep4Click) : View.OnClickListener {
    override fun onClick(v: View) {
        // The guard stops a fast repeat tap from sending the profile again and from appending the
        // hobby list twice.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            // valueOf needs an enum name, so the two listed values are translated first; any other
            // value must already match a constant.
            if (outer.outer.outer.outer.outer.sex == "男") {
                outer.outer.outer.outer.outer.sex = "Male"
            } else if (outer.outer.outer.outer.outer.sex == "女") {
                outer.outer.outer.outer.outer.sex = "Female"
            }
            // For example, month "3" and day "7" with year "1990" yield "1990-03-07".
            if (outer.outer.outer.outer.outer.month.length == 1) {
                outer.outer.outer.outer.outer.month = "0" + outer.outer.outer.outer.outer.month
            }
            if (outer.outer.outer.outer.outer.day.length == 1) {
                outer.outer.outer.outer.outer.day = "0" + outer.outer.outer.outer.outer.day
            }
            outer.outer.outer.outer.outer.birthday = outer.outer.outer.outer.outer.year + "-" + outer.outer.outer.outer.outer.month + "-" + outer.outer.outer.outer.outer.day
            // Entries are appended to the existing hobby value, each followed by a comma. The
            // substring below then cuts the final comma, which needs hobby to be non-empty.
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
            // isClick is set before the request rather than in the bindData callback.
            outer.outer.outer.outer.outer.isClick = true
            DataManager.prefectUserInformation(
                outer.outer.outer.outer.outer.profession
                , outer.outer.outer.outer.outer.education
                , outer.outer.outer.outer.outer.hobby
                , outer.outer.outer.outer.outer.birthday
                , UserSexType.valueOf(outer.outer.outer.outer.outer.sex)
            ) { outer.outer.outer.outer.outer.bindData() }
            // The tv_tip view is hidden once the profile has been sent.
            val tvTip = outer.outer.outer.outer.outer.findViewById<TextView>(R.id.tv_tip)
            tvTip.visibility = View.GONE
        }
    }
}
