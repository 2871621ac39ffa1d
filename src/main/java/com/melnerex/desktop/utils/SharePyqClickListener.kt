/*
 * Click handler for the Pyq share option: it records the click, sets the WeChat flag, closes the
 * share dialog and shows a toast, then shares only if ShareUtils.isClickShareDialog was not
 * already set. Links ending in .jpg or .png are first loaded as a bitmap with Glide and handed to
 * sharePyq. Any other link goes straight to shareWxOrPyq. All state involved lives in ShareUtils's
 * shared flags and dialogs.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager

internal class SharePyqClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByPYQ")
        ShareUtils.isShareWx = true
        ShareUtils.shareDialog.cancel()
        toast("正在分享...")
        // Only the first click shares; the dialog is still cancelled and the toast still shows on
        // repeat clicks. The flag is only cleared here when the image fails to load.
        if (ShareUtils.isClickShareDialog) return
        ShareUtils.isClickShareDialog = true
        // The suffix check is literal, so ".../a.png" takes the image path while ".jpeg" or any
        // other ending takes the else branch.
        if (invitationShareDTO.linkUrl != null && (invitationShareDTO.linkUrl!!.endsWith(".jpg") || invitationShareDTO.linkUrl!!.endsWith(".png"))
        ) {
            // Loading with the application context ties the request to the app's lifetime rather
            // than to the activity behind the dialog.
            Glide.with(ActivityStackManager.getApplicationContext())
                .asBitmap()
                .load(invitationShareDTO.linkUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        // The loaded bitmap is shared along with the link, and title, content and
                        // shareImg1 must be non-null or the !! throws inside this callback.
                        ShareUtils.sharePyq(invitationShareDTO.title!!, invitationShareDTO.content!!, invitationShareDTO.linkUrl!!, invitationShareDTO.shareImg1!!, "", bitmap, ShareUtils.platActListener)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Reopening the guard lets a later click retry the share.
                        ShareUtils.isClickShareDialog = false
                        toast("分享失败")
                    }
                })
        } else {
            // Non-image links go to shareWxOrPyq with 1 as the mode argument, and shareListener is
            // also passed for the result.
            ShareUtils.shareWxOrPyq(ActivityStackManager.getApplicationContext(), 1, invitationShareDTO.title!!, invitationShareDTO.content!!, invitationShareDTO.linkUrl!!, invitationShareDTO.shareImg1!!, ShareUtils.platActListener, ShareUtils.shareListener)
        }
    }
}
