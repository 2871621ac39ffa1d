/*
 * Handles a tap on the WeChat share entry. It records the click, marks the share as WeChat, closes
 * the share dialog and, unless a share is already running, starts one from the InvitationShareDTO.
 * The dialog, flags and listeners all live in ShareUtils and are shared with its other share
 * entries. An image link is first downloaded with Glide and shared as a bitmap through shareWx;
 * any other link goes to shareWxOrPyq with platActListener and shareListener.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melnerex.desktop.utils.ShareUtils.isClickShareDialog
import com.melnerex.desktop.utils.ShareUtils.isShareWx
import com.melnerex.desktop.utils.ShareUtils.platActListener
import com.melnerex.desktop.utils.ShareUtils.shareDialog
import com.melnerex.desktop.utils.ShareUtils.shareListener
import com.melnerex.desktop.utils.ShareUtils.shareWx
import com.melnerex.desktop.utils.ShareUtils.shareWxOrPyq
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager

//点击微信分享
internal class ShareWechatClickListener(private val invitationShareDTO: InvitationShareDTO) :
    View.OnClickListener {
    /**
     * The dialog is cancelled and the toast shown even when a share is already running and the tap
     * is then ignored.
     */
    override fun onClick(v: View?) {
        // Records a fixed event key for the click before anything else.
        mock("clickShareByWebchat")
        // Set before the in-progress check, so the flag changes even when this tap starts nothing.
        isShareWx = true
        shareDialog.cancel()
        toast("正在分享...")
        // The flag blocks a second share while one is in progress; the callbacks clear it again on
        // success, error or cancel.
        if (isClickShareDialog) return
        isClickShareDialog = true
        // A link ending in .jpg or .png is loaded as a bitmap first, so WeChat gets the picture
        // itself rather than a web link.
        if (invitationShareDTO.linkUrl != null
            && (invitationShareDTO.linkUrl!!.endsWith(".jpg") || invitationShareDTO.linkUrl!!.endsWith(
                ".png"
            ))
        ) {
            // Loads with the application context, so the request is not bound to the screen's
            // lifecycle and finishes even if the screen closes.
            Glide.with(ActivityStackManager.getApplicationContext())
                .asBitmap()
                .load(invitationShareDTO.linkUrl)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // Runs only once Glide has loaded the bitmap; onLoadFailed below clears
                        // isClickShareDialog if loading fails.
                        shareWx(
                            invitationShareDTO.title!!,
                            invitationShareDTO.content!!,
                            invitationShareDTO.linkUrl!!,
                            invitationShareDTO.shareImg1!!,
                            "",
                            resource,
                            platActListener
                        )
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Clears the flag so a later tap can start a new share.
                        isClickShareDialog = false
                    }
                })
        } else {
            // The 0 passed here selects a WeChat chat as the share target; title, content, linkUrl
            // and shareImg1 must be non-null or !!
            // throws.
            shareWxOrPyq(
                ActivityStackManager.getApplicationContext(),
                0,
                invitationShareDTO.title!!,
                invitationShareDTO.content!!,
                invitationShareDTO.linkUrl!!,
                invitationShareDTO.shareImg1!!,
                platActListener,
                shareListener
            )
        }
    }

}
