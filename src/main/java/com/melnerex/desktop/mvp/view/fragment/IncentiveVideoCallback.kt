package com.melnerex.desktop.mvp.view.fragment

// Result of the incentive video is ignored here.
class IncentiveVideoCallback:(Boolean,Boolean,Boolean,Boolean)->Unit{
    override fun invoke(userHasReward: Boolean, fromClose: Boolean, onError: Boolean, userDownload: Boolean) {
    }
}
