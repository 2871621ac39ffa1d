/*
 * Drives the profile wizard that starts once hobbies are chosen. It requires at least three
 * hobbies, then shows the choice dialogs 1, 2, 4 and 5 in that order. Each confirm button gets its
 * listener only when the step before it is confirmed. The last step normalizes the sex and
 * birthday fields held on EditProfileActivity and joins the hobby list. It then sends everything
 * through DataManager.prefectUserInformation, with bindData as the callback.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.UserSexType
import android.view.View
import android.widget.TextView
import com.abase.util.Tools
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class HobbyFirstStepListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // hobbySum counts the selected hobbies; with fewer than 3 the wizard does not advance, and
        // dialog3 stays open because it is only cancelled in the else branch.
        if (activity.hobbySum < 3) {
            Tools.showTip(activity, "请至少选择3项！")
        } else {
            activity.dialog3?.cancel()
            activity.showChooseDialog(1)
            activity.confirm1.text = "下一步"
            // The listeners are nested, so confirm2, confirm4 and confirm5 are only wired after
            // their earlier step is confirmed, and each step cancels its own dialog before showing
            // the next.
            activity.confirm1.setOnClickListener {
                activity.dialog1?.cancel()
                activity.showChooseDialog(2)
                activity.confirm2.text = "下一步"
                activity.confirm2.setOnClickListener {
                    activity.dialog2?.cancel()
                    activity.showChooseDialog(4)
                    activity.confirm4.text = "下一步"
                    activity.confirm4.setOnClickListener {
                        activity.dialog4?.cancel()
                        activity.showChooseDialog(5)
                        activity.confirm5.text = "完成"
                        activity.confirm5.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // When NoDoubleClickUtils judges a tap to be a rapid repeat, the
                                // submit sends nothing.
                                if (!NoDoubleClickUtils.isDoubleClick()) {
                                    // Map the displayed sex to the UserSexType constant name
                                    if (activity.sex == "男") {
                                        activity.sex = "Male"
                                    } else if (activity.sex == "女") {
                                        activity.sex = "Female"
                                    }
                                    // Month and day are zero-padded, so year 1990, month 3 and day
                                    // 7 yield 1990-03-07.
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
                                            // For hobbys [a, b, c] this leaves "a,b,c," with a
                                            // trailing comma, which the substring below removes.
                                            activity.hobby = activity.hobby + activity.hobbys[i] + ","
                                            i++
                                        }
                                    }
                                    activity.hobby = activity.hobby.substring(0, activity.hobby.length - 1)
                                    activity.dialog5?.cancel()
                                    activity.isClick = true
                                    // UserSexType.valueOf throws IllegalArgumentException unless
                                    // sex now holds an exact constant name, which is why the
                                    // mapping above must run first.
                                    DataManager.prefectUserInformation(activity.profession, activity.education, activity.hobby, activity.birthday, UserSexType.valueOf(activity.sex)) {
                                        activity.bindData()
                                    }
                                    // tv_tip is hidden right after the request is issued, without
                                    // waiting for the bindData callback.
                                    val tv_tip = activity.findViewById<TextView>(
                                            R.id.tv_tip)
                                    tv_tip.visibility = View.GONE
                                }
                            }
                        })
                    }
                }
            }
        }
    }

}
