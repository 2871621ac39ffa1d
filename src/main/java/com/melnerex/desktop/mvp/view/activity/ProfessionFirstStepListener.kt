/*
 * Runs the full profile wizard from the profession step. It cancels dialog5, then shows the choice
 * dialogs 1, 2, 3 and 4 in order, wiring each confirm button only after the previous one is
 * pressed. Confirming dialog 3 requires at least three selected hobbies. The final step converts
 * the sex and birthday fields on EditProfileActivity and joins the hobbies. It sends them with
 * profession and education through DataManager.prefectUserInformation, whose callback calls
 * bindData.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import android.widget.TextView
import com.abase.util.Tools
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class ProfessionFirstStepListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.dialog5?.cancel()
        activity.showChooseDialog(1)
        activity.confirm1.text = "下一步"
        // The nested listeners enforce the order 1, 2, 3, 4, so confirm2 gets no handler from here
        // until confirm1 is pressed, and so on; walking the chain again replaces the handlers on
        // each button.
        activity.confirm1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.dialog1?.cancel()
                activity.showChooseDialog(2)
                activity.confirm2.text = "下一步"
                activity.confirm2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        activity.dialog2?.cancel()
                        activity.showChooseDialog(3)
                        activity.confirm3.text = "下一步"
                        activity.confirm3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // The hobby minimum is checked on leaving step 3; below 3 a tip is
                                // shown and dialog3 stays open for more choices.
                                if (activity.hobbySum < 3) {
                                    Tools.showTip(activity, "请至少选择3项！")
                                } else {
                                    activity.dialog3?.cancel()
                                    activity.showChooseDialog(4)
                                    // confirm4's text and handler are replaced here, so pressing
                                    // it now runs the submit step.
                                    activity.confirm4.text = "完成"
                                    activity.confirm4.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // When NoDoubleClickUtils judges a tap to be a double
                                            // click, the submit sends nothing.
                                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                                // Map the displayed sex to the UserSexType constant name
                                                if (activity.sex == "男") {
                                                    activity.sex = "Male"
                                                } else if (activity.sex == "女") {
                                                    activity.sex = "Female"
                                                }
                                                // Single-digit month and day get a leading zero, so
                                                // 2000, 12 and 5 becomes 2000-12-05.
                                                if (activity.month.length == 1) {
                                                    activity.month = "0" + activity.month
                                                }
                                                if (activity.day.length == 1) {
                                                    activity.day = "0" + activity.day
                                                }
                                                activity.birthday = activity.year + "-" + activity.month + "-" + activity.day
                                                // Join the chosen hobbies with commas, then drop the trailing one
                                                run {
                                                    var i = 0
                                                    val l = activity.hobbys.size
                                                    while (i < l) {
                                                        // Each hobby is appended with a comma, so [x, y]
                                                        // gives "x,y," before the substring trims the last
                                                        // character.
                                                        activity.hobby = activity.hobby + activity.hobbys[i] + ","
                                                        i++
                                                    }
                                                }
                                                activity.hobby = activity.hobby.substring(0, activity.hobby.length - 1)
                                                activity.dialog4?.cancel()
                                                activity.isClick = true

                                                // valueOf needs sex to match a UserSexType constant
                                                // exactly, so any value other than the two mapped
                                                // ones must already be a constant name, or the call
                                                // throws IllegalArgumentException.
                                                DataManager.prefectUserInformation(activity.profession, activity.education, activity.hobby, activity.birthday, UserSexType.valueOf(activity.sex)) {
                                                    activity.bindData()
                                                }
                                                // tv_tip is hidden as soon as the request is made,
                                                // not in the callback.
                                                val tv_tip = activity.findViewById<TextView>(
                                                        R.id.tv_tip)
                                                tv_tip.visibility = View.GONE
                                            }
                                        }
                                    })
                                }
                            }
                        })
                    }
                })
            }
        })
    }

}
