/*
 * A click listener, annotated `@Debounce(800)`, that plays an incentive video through
 * `AlertDialogUtils`. When the video completes, it opens the main activity of the parent's
 * `PermissionCheckActivity`.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.universal.aspect.annotations.Debounce

class WaitForShowAdClickListener(private val parent: WaitForShowAdLambda) : View.OnClickListener {
    @Debounce(800)
    override fun onClick(v: View?) {
        AlertDialogUtils.playInnocentIncentiveVideo(completeCallback = {
            parent.activity.openMainActivity()
        })
    }
}
