/*
 * Hosts one of two short-video screens from the draralio SDK inside this fragment. The abstract
 * type, fixed by the two nested subclasses, decides which screen is used. initView sets up the SDK
 * and its ad callbacks, adjusts the tab bar and subscribes to the "refresh_current" bus event. The
 * lazy init step swaps the matching SDK fragment into fl_content and posts true on
 * "short_video_reward_float_window". Visibility changes show or hide the timer reward float window
 * under HomeActivity.shortVideoRewardId and, for LikeTikTok only, pass resume, pause and destroy
 * on to the child.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Observer

import com.draralio.sdk.ui.YLUIInit
import com.draralio.sdk.ui.ad.entity.AdEntity
import com.draralio.sdk.ui.configs.AdListener
import com.draralio.sdk.ui.configs.AdVideoCallback
import com.draralio.sdk.ui.configs.CommentConfig
import com.draralio.sdk.ui.configs.LittleVideoConfig
import com.draralio.sdk.ui.configs.YLUIConfig
import com.draralio.sdk.ui.littlevideo.KSLittleVideoFragment
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment
import com.melnerex.desktop.R
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.mvp.contract.fragment.DraraLioContract
import com.melnerex.desktop.mvp.model.enums.DraraLioType
import com.melnerex.desktop.mvp.model.enums.DraraLioType.LikeKuaiShou
import com.melnerex.desktop.mvp.model.enums.DraraLioType.LikeTikTok
import com.melnerex.desktop.mvp.presenter.fragment.DraraLioPresenter
import com.melnerex.desktop.mvp.view.activity.HomeActivity
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.manager.ActivityStackManager

/**
 * This class is abstract so that LikeTikTokFragment and LikeKuaiShouFragment can each supply type.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
abstract class DraraLioFragment : BaseMvpFragment<DraraLioPresenter>(), DraraLioContract.View {

    /**
     * 小视频
     */
    private var littleVideoFragment: LittleVideoFragment? = null

    /**
     * 快手
     */
    private var kSLittleVideoFragment: KSLittleVideoFragment? = null

    /**
     * Every lifecycle hook below reads this value. LikeTikTok selects LittleVideoFragment and
     * LikeKuaiShou selects KSLittleVideoFragment, so an instance only ever fills one of the two
     * child fields.
     */
    abstract val type: DraraLioType

    override fun getLayoutId(): Int = R.layout.fragment_draralio

    /**
     * The child fragment is swapped in first, and only then is true posted on the reward float
     * window event.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        reLoad()
        LiveEventBus.get().with("short_video_reward_float_window", Boolean::class.javaObjectType)
            .post(true)
    }

    /**
     * The LikeKuaiShou branch is empty, so only a LittleVideoFragment is resumed. The reward
     * window is shown for both types.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        when (type) {
            LikeTikTok -> littleVideoFragment?.onResume()
            LikeKuaiShou -> {
            }
        }
        TimerRewardFloatWindow.showShortVideoRewardFloatWnd(HomeActivity.shortVideoRewardId)
    }

    /**
     * This mirrors onSupportVisible. Pause reaches only the LittleVideoFragment, and the reward
     * window is hidden for both types.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        when (type) {
            LikeTikTok -> littleVideoFragment?.onPause()
            LikeKuaiShou -> {

            }
        }
        TimerRewardFloatWindow.hideShortVideoRewardFloatWnd(HomeActivity.shortVideoRewardId)
    }

    /**
     * The child's onDestroy is called before super.onDestroy, so it runs ahead of this fragment's
     * own teardown.
     */
    override fun onDestroy() {
        when (type) {
            LikeTikTok -> littleVideoFragment?.onDestroy()
            LikeKuaiShou -> {
            }
        }
        super.onDestroy()
    }

    /**
     * This is not switched on type. For LikeKuaiShou, littleVideoFragment stays null and the ?.
     * call does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        littleVideoFragment?.onHiddenChanged(hidden)
    }

    /**
     * As in onHiddenChanged, the visibility hint only reaches a non-null LittleVideoFragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        littleVideoFragment?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Each time a view is created, this runs the SDK setup, then the tab bar adjustment, then the
     * event registration.
     */
    override fun initView() {
        draralioInit()
        MixUtils.autoSetTabBar(view)
        register()
    }

    /**
     * 注册
     */
    private fun register() {
        /**
         * 刷新当前fragment
         */
        LiveEventBus.get().with("refresh_current", Boolean::class.javaObjectType)
            .observe(this, Observer {
                // Only a null payload is ignored, so both true and false trigger the branch below.
                // The observation is bound to this fragment's lifecycle through observe(this,
                // ...).
                it ?: return@Observer
                // Only LikeTikTok refreshes its child. The LikeKuaiShou branch is empty, so that
                // type ignores the event.
                when (type) {
                    LikeTikTok -> {
                        littleVideoFragment?.refresh()
                    }
                    LikeKuaiShou -> {

                    }
                }
            })
    }

    /**
     * First clears every child fragment. It then creates the child for type only if its field is
     * still null, so the same instance is reused on later calls, and replaces fl_content with it.
     * commitAllowingStateLoss lets the transaction proceed after state has been saved instead of
     * throwing.
     */
    private fun reLoad() {
        hideAll()
        when (type) {
            LikeTikTok -> {
                if (littleVideoFragment == null) {
                    littleVideoFragment = LittleVideoFragment()
                }
                littleVideoFragment?.also { tiktokFragment ->
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, tiktokFragment)
                        .commitAllowingStateLoss()
                    // Only the LittleVideoFragment path asks for a refresh, and it does so right
                    // after the replace transaction is committed.
                    tiktokFragment.refresh()
                }
            }
            LikeKuaiShou -> {
                if (kSLittleVideoFragment == null) {
                    kSLittleVideoFragment = KSLittleVideoFragment.newInstance()
                }
                kSLittleVideoFragment?.also { kSFragment ->
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fl_content, kSFragment)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Each current child is removed in its own transaction. The references kept in the two fields
     * survive this, so reLoad can add the same instance again. With no children, the loop does
     * nothing.
     */
    private fun hideAll() {
        val list = childFragmentManager.fragments
        for(fragment in list){
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Builds the SDK with the application, the key and token string resources, and logging turned
     * on. It then sets the shared YLUIConfig display options: comments dismissed, like and share
     * shown, follow enabled and autoplay on. This runs on every initView, so the build and
     * configuration repeat each time a view is created.
     */
    private fun draralioInit() {
        YLUIInit.getInstance()
            .setApplication(ActivityStackManager.getApplication())
            .setAccessKey(getString(R.string.draralio_key))
            .setAccessToken(getString(R.string.draralio_token))
            .setWebStyle(2)//内部浏览器样式
            .logEnable(true)
            .build()

        //YLUIConfig
        YLUIConfig.getInstance()
            /**视频模块*/
            .littleLikeShow(true)//显示喜欢
            .littleShareShow(true)//显示分享
            .littleComment(CommentConfig.CommentType.DISMISS_COMMENT)//小视频评论
            .videoComment(CommentConfig.CommentType.DISMISS_COMMENT)//视频评论
            .videoLikeShow(true)//全屏点赞显隐
            .videoShareShow(true)//全屏分享显隐
            /*频道*/
            .followAvailable(true)
            .followChannelAvailable(true)
            .feedAvatarClickable(true)
            /*播放器*/
            .setVideoSurfaceModel(1)
            .setLittleTitleBottom(0)//小视频标题距离底部距离
            /*视频播放是否自动播放*/
            .feedPlayAuto(true)

        //AdListener
        YLUIConfig.getInstance().setAdListener(object : AdListener() {
            /**广告被点击时触发 ylID	视频id	reqId	广告请求id	type*/
            override fun onAdClick(ylID: String?, reqId: String?, type: Int) {
                // Each AdListener override only forwards to super, so ad clicks, shows, playback
                // events and errors get the default AdListener handling.
                super.onAdClick(ylID, reqId, type)
            }

            override fun onAdShow(ylID: String?, reqId: String?, type: Int) {
                //广告被展现
                super.onAdShow(ylID, reqId, type)
            }

            override fun onPlay(ylID: String?, reqId: String?, type: Int) {
                //开始播放
                super.onPlay(ylID, reqId, type)
            }

            override fun onPause(ylID: String?, reqId: String?, type: Int) {
                //视频暂停
                super.onPause(ylID, reqId, type)
            }

            override fun onComplete(ylID: String?, reqId: String?, type: Int) {
                //视频播完
                super.onComplete(ylID, reqId, type)
            }

            /**
             * ylID 视频ID  reqId广告请求id  type 错误类型    msg 错误信息
             */
            override fun onError(ylID: String?, reqId: String?, type: Int, msg: String?) {
                super.onError(ylID, reqId, type, msg)
            }
        })

        //LittleVideoConfig
        LittleVideoConfig.getInstance().setAdVideoCallback(object : AdVideoCallback {
            //加载成功
            override fun onVideoLoad(entity: AdEntity) {
                // Every AdVideoCallback method only logs under the tag "adadad" together with the
                // ad slot id. Nothing else reacts to ad video events.
                Log.d("adadad", "视频加载成功" + entity.adSlotId)
            }

            //播放错误
            override fun onVideoError(errorCode: Int, entity: AdEntity) {
                Log.d("adadad", "视频播放错误：errorCode=$errorCode${entity.adSlotId}")
            }

            //播放
            override fun onVideoAdStartPlay(entity: AdEntity) {
                Log.d("adadad", "视频开始播放" + entity.adSlotId)
            }

            //暂停
            override fun onVideoAdPaused(entity: AdEntity) {
                Log.d("adadad", "视频暂停播放" + entity.adSlotId)
            }

            //继续播放
            override fun onVideoAdContinuePlay(entity: AdEntity) {
                Log.d("adadad", "视频继续播放" + entity.adSlotId)
            }

            //播放完成
            override fun onVideoAdComplete(entity: AdEntity) {
                Log.d("adadad", "视频播放完成" + entity.adSlotId)
            }
        })

    }

    /**
     * Fixes type to LikeTikTok, which gives the LittleVideoFragment variant.
     */
    class LikeTikTokFragment : DraraLioFragment() {
        override val type: DraraLioType
            get() = LikeTikTok
    }

    /**
     * Fixes type to LikeKuaiShou, which gives the KSLittleVideoFragment variant.
     */
    class LikeKuaiShouFragment : DraraLioFragment() {
        override val type: DraraLioType
            get() = LikeKuaiShou
    }
}
