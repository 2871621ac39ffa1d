/*
 * Maps an integer tag to a navigation step. Tags 0 and 1 open the user or privacy agreement page
 * with the permission route. Tag 2 records the click time and opens the home route. Other tags do
 * nothing.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.utils.MixUtils

class PermissionCheckNavigation(private val activity: PermissionCheckActivity) : (Int) -> Unit {
    override fun invoke(tag: Int) {
        when (tag) {
            0 -> MixUtils.gotoStaticPage(StaticPageKey.UserAgreement, "/view/activity/permission", activity)
            1 -> MixUtils.gotoStaticPage(StaticPageKey.PrivacyAgreement, "/view/activity/permission", activity)
            2 -> {
                activity.clickPrivacy = System.currentTimeMillis()
                // The activity finishes only when ARouter reports arrival, so a route that never
                // arrives leaves this screen open.
                activity.homePostcard().navigation(activity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        activity.finish()
                    }
                })
            }
        }
    }
}
