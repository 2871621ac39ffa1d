/*
 * Bridges a banner ad load callback into a one-shot item list: a loaded banner becomes one wrapped
 * item, also cached on the control, while a missing view or error yields an empty list.
 */
package com.melnerex.desktop.module.channel.news.list.detail

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.melnerex.desktop.module.item.FirstSdkAdItem
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import io.reactivex.subjects.SingleSubject

class HeaderAdBannerListener(
    private val subject: SingleSubject<List<BaseItem>>,
    private val control: NewsDetailFragmentControl
) : TTAdNative.BannerAdListener {

    override fun onBannerAdLoad(ad: TTBannerAd?) {
        // A null ad has no usable banner either, so the subject gets an empty list.
        if (ad == null || ad.bannerView == null) { // 视图为空则直接放回
            subject.onSuccess(emptyList())
            return
        }
        // The wrapped item is stored on the control before the subject completes, so the control's
        // refresh stream already sees it when it receives the list.
        val item = BaseItemWrapper.wrap(ad, FirstSdkAdItem())
        control.headAdItem = item //缓存上一次的ad
        subject.onSuccess(arrayListOf(item))
    }

    override fun onError(code: Int, message: String?) {
        // Errors are reported as an empty list rather than through onError, so anything waiting on
        // the subject still receives a value.
        subject.onSuccess(emptyList())
    }
}
