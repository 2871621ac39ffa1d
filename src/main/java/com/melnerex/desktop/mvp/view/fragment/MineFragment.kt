/*
 * Renders a user's profile page: avatar, nickname, invitation code, cash and coin balances,
 * earnings, up to three message previews, a daily sign-in entry, an ad banner and a grid of entry
 * items. A tap reaches onClick, which first looks the view id up in idToClickCallbackMaps and then
 * in the grid beans, whose ids initGridLayout fills in. Data from MinePresenter and the shared
 * HomePresenter view models arrives through onChanged, while bindShareData paints the cached
 * values whenever the page becomes visible. refresh zips the presenter's four update streams and
 * is throttled by lastRefresh, which the exchange and sign-in callbacks reset so their next
 * refresh is not skipped. initView creates the presenter, then wires listeners in register, then
 * builds the layout in setupView, and that order matters.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.PopupWindowType
import prinotix.client.models.GetH5AdRsp

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chaychan.viewlib.NumberRunningTextView
import com.liji.circleimageview.CircleImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.MineContract
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter
import com.melnerex.desktop.mvp.view.control.GridLayoutItemControl
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.desktop.widget.BGABadgeFrameLayout
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.doOnCallback
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class MineFragment : BaseMvpFragment<MinePresenter>(), MineContract.View {
    /**
     * Created and loaded in setupView, so it stays null until initView has run; the lifecycle
     * methods below use safe calls for that reason.
     */
    private var banner: AdBanner? = null
    private val isMsgBoxShow = true
    /**
     * Built on first read by invoking MineFragmentGridBeans(this). setupView reads it first
     * through initGridLayout, which also writes each bean's id, so onClick can only match grid
     * items after that.
     */
    private val gridBeans by lazy { MineFragmentGridBeans(this)() }
    /**
     * Lets updateUserInfo load the avatar once per fragment instance, even though user info can
     * arrive many times through onChanged and bindShareData.
     */
    private var isLoadHeaderImg = false
    /**
     * Two jobs: register attaches this fragment as click listener to every id listed here, and
     * onClick runs the mapped function. A view whose id is missing here gets no listener from
     * register, so any new clickable item must be added both to the layout and to this map. The
     * ids come from two R classes.
     */
    private var idToClickCallbackMaps: Map<Int, () -> Unit> = mapOf(
        R.id.ll_important_msg to ::importantMsg,
        R.id.ll_immediately_check to ::importantMsg,
        R.id.iv_set to ::setting,
        com.yshx.wukong.R.id.fl_my_works to ::myWorks,
        com.yshx.wukong.R.id.fl_local_wallpaper to ::localWallpaper,
        com.yshx.wukong.R.id.fl_my_favorite to ::myFavorite,
        R.id.ll_faq to ::faq,
        R.id.ll_about_us to ::aboutUs,
        R.id.ll_tutorial to ::tutorial,
        R.id.ll_contact to ::contact,
        com.yshx.wukong.R.id.fl_sign_in to ::signIn,
        R.id.ll_modify_container to ::editProfile,
        R.id.fl_withdraw to ::withdraw,
        com.yshx.wukong.R.id.fl_exchange to ::checkExchange,
        R.id.img_btn_check_all_msg to ::checkAllMsg,
        com.yshx.wukong.R.id.tv_user_agreement to ::userAgreement,
        R.id.tv_privacy_agreement to ::privacyAgreement,
        R.id.ll_invite_code to {
            // Does nothing if user info has not loaded yet. The clipboard comes from the
            // application context, so the copy does not depend on this fragment's activity.
            mPresenter.homeViewModel.userInfo.value?.let { value ->
                val clipboardManager =
                    ActivityStackManager.applicationContext
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText(
                        null,
                        value.invitationCode
                    )
                )
                // Confirms the copy with a toast, shown only when a code was actually placed on
                // the clipboard.
                toast("您的邀请码已复制到剪切板")
            }
        }
    )

    private fun checkAllMsg() {
        ARouter.getInstance().build("/view/activity/message_box").navigation()
    }

    @SuppressLint("SetTextI18n")
    private fun showNotEnoughGold() {
        toast("剩余${resources.getString(R.string.coin_name)}不足，无法兑换")
    }

    @SuppressLint("SetTextI18n")
    private fun exchange(num: Int, rate: Int) {
        // Sends the total coin amount, which is num times rate. checkExchange sets num to the
        // whole number of units the balance covers, so any remainder is not exchanged.
        DataManager.channgeGoldToRmb(
            num * rate, createCallback {
                // Resetting lastRefresh bypasses the 5 second throttle in refresh(), and the account
                // is fetched past its 10 second cache first, so the new balance shows right after
                // the exchange.
                lastRefresh = 0L
                DataManager.getUserAccountInfoNoCache { refresh() }
                // Hands the response to ExchangeRewardCallback right after the uncached account
                // fetch has been started.
                ExchangeRewardCallback(this, rate, num)(it)
            })
    }

    @SuppressLint("SetTextI18n")
    private fun checkExchange() {
        // Reads the balance from the view text rather than the model, so it needs the plain
        // integer that updateUserBalance writes with goldCoinBalance.toString().
        val curCount = requireView().findViewById<NumberRunningTextView>(R.id.tv_gold_balance).text.toString().toInt()
        // Coins per exchange unit. For example, goldToRmb 1000 gives a rate of 100.
        val rate = DataManager.getAppGlobalSetting()!!.appSetting.goldToRmb / 10
        when {
            // With rate 100, a balance of 99 is refused with a toast. A balance of 350 gives gold
            // 3, so 300 coins are sent and 50 remain.
            curCount < rate -> showNotEnoughGold()
            else -> {
                val gold = curCount / rate
                exchange(gold, rate)
            }
        }
    }

    private fun withdraw() {
        ARouter.getInstance().build("/view/activity/withdraw").navigation()
    }

    fun withdrawRecord() {
        ARouter.getInstance().build("/view/activity/withdraw_record").navigation()
    }

    fun balanceRecord() {
        ARouter.getInstance().build("/view/activity/balance_record").navigation()
    }

    fun articleCollection() {
        ARouter.getInstance().build("/view/activity/collection").navigation()
    }

    private fun editProfile() {
        ARouter.getInstance().build("/view/activity/edit_profile").navigation()
    }


    /**
     * The Debounce annotation carries an 800 ms value for this handler.
     */
    @Debounce(800)
    private fun signIn() {
        DataManager.dailySignIn(false, createCallback { rsp ->
            // Clears the throttle timestamp so the sign-in state and balance reload at once rather
            // than waiting out the 5 second window; the account is fetched past its 10 second
            // cache first, then the sign-in dialog chain refreshes.
            lastRefresh = 0L
            // The SignInCallback chain gets the sign-in response only after the uncached account
            // fetch calls back, so it sees the updated account.
            DataManager.getUserAccountInfoNoCache { SignInCallback(this)(rsp) }
        })
    }


    private fun setting() {
        ARouter.getInstance().build("/view/activity/setting").navigation()
    }

    private fun myWorks() {
        // The three storage entries share one route. Only the storage_type extra, taken from
        // StorageType, tells the target which list to show.
        ARouter.getInstance().build("/view/activity/storage").withInt(
            "storage_type",
            StorageType.MyWorks.value
        )
            .navigation()
    }

    private fun localWallpaper() {
        ARouter.getInstance().build("/view/activity/storage").withInt(
            "storage_type",
            StorageType.LocalWallpaper.value
        )
            .navigation()
    }

    private fun myFavorite() {
        ARouter.getInstance().build("/view/activity/storage")
            .withInt("storage_type", StorageType.MyCollections.value)
            .navigation()
    }


    /**
     * The static pages all go through MixUtils.gotoStaticPage, each chosen by its own
     * StaticPageKey.
     */
    private fun faq() {
        MixUtils.gotoStaticPage(StaticPageKey.Faq)
    }


    private fun aboutUs() {
        MixUtils.gotoStaticPage(StaticPageKey.AboutUs)
    }

    private fun tutorial() {
        MixUtils.gotoStaticPage(StaticPageKey.Tutorial)
    }

    private fun contact() {
        // Uses activity!!, so it expects the fragment to be attached when the tap happens.
        MixUtils.openQQHelpGroup(activity!!)
    }

    private fun userAgreement() {
        MixUtils.gotoStaticPage(StaticPageKey.UserAgreement)
    }

    private fun privacyAgreement() {
        MixUtils.gotoStaticPage(StaticPageKey.PrivacyAgreement)
    }

    /**
     * Bound to both the important-message row and its check button. It falls back to the message
     * box in every case except an H5 message with a web address.
     */
    private fun importantMsg() {
        if (mPresenter.viewModel.importantMsg.value == null) {
            checkAllMsg()
            return
        }
        val importantMsg = mPresenter.viewModel.importantMsg.value!!
        // Opens the in-app web view only when the message type is ProupH5 and adUrl begins with
        // "http". Any other type or scheme goes to the message box.
        if (importantMsg.linkCategory == PopupWindowType.ProupH5 && importantMsg.adUrl!!.startsWith("http")) {
            ARouter.getInstance().build("/view/activity/tbs_general_web_view")
                .withString("url", importantMsg.adUrl)
                .withString("title", importantMsg.adTitle)
                .navigation()
        } else {
            checkAllMsg()
        }
    }

    /**
     * Runs each time the page becomes visible. It resumes the banner paused in onPause, then asks
     * for fresh data, then paints the cached data at once so the page does not stay empty while
     * the refresh is running.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        banner?.resume()
        refresh()
        bindShareData()
    }

    override fun onPause() {
        super.onPause()
        // The banner is paused here but resumed in onSupportVisible, not in onResume.
        banner?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner when the fragment goes away. It may still be null if initView never
        // ran.
        banner?.destroy()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The map and the grid beans are both checked. Their ids are expected not to overlap,
        // because an id in both would run two callbacks for one tap.
        idToClickCallbackMaps[v.id]?.invoke()
        gridBeans.find { it.id == v.id }?.let {
            // A bean's callback may be null, in which case the tap does nothing.
            it.callback?.invoke()
        }
    }

    override fun initView() {
        MixUtils.autoSetTabBar(view)
        // The presenter is created here rather than injected, so any mPresenter use in click
        // callbacks or refresh depends on initView having run first.
        mPresenter = MinePresenter().apply {
            attachView(this@MineFragment)
        }
        // Must run before setupView. setOnClickListener makes a view clickable again, so setupView
        // has to run afterwards for its fl_exchange isClickable = false to stick.
        register()
        setupView()
        diversifiedProductControl()
    }

    fun bindShareData() {
        // Reads the current LiveData values directly. Each part is skipped while its value is
        // still null, and later values arrive through onChanged.
        mPresenter.homeViewModel.userInfo.value?.let {
            updateUserInfo(it)
        }
        mPresenter.homeViewModel.userAccountInfo.value?.let {
            updateUserBalance(it)
            resetUserEarnView(it)
        }
    }

    private fun updateUserInfo(data: HomePresenter.UserInfo) {
        data.headerImg?.let {
            if (!isLoadHeaderImg) {
                // Memory caching is skipped but results are kept on disk. The placeholder and
                // error image are both icon_header, so a failed load looks the same as no avatar.
                Glide.with(this)
                    .load(it)
                    .apply(
                        RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .dontTransform()
                            .dontAnimate()
                            .placeholder(R.drawable.icon_header)
                            .error(R.drawable.icon_header)
                    ).into(requireView().findViewById<CircleImageView>(R.id.icon_header))
                // Set as soon as the request is issued, not when it succeeds, so a failed load is
                // not retried by later updates.
                isLoadHeaderImg = true
            }
        }

        // A null nickname or invitation code leaves the previous text in place rather than
        // clearing it.
        data.nickname?.let {
            requireView().findViewById<TextView>(R.id.tv_header_name).text = it
        }
        data.invitationCode?.let {
            requireView().findViewById<TextView>(R.id.tv_invitation_code).text = it
        }
    }

    private fun resetUserEarnView(data: HomePresenter.UserAccountInfo) {
        // Every call hides the three storage tiles and shows the three earnings tiles, whatever
        // the data holds.
        requireView().findViewById<FrameLayout>(R.id.fl_my_works).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_local_wallpaper).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_my_favorite).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_game_earn).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_read_earn).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_invitation_earn).visibility = View.VISIBLE

        requireView().findViewById<NumberRunningTextView>(R.id.tv_game_earn)
            .setContent(String.format("%.2f", data.gameEarn))
        requireView().findViewById<NumberRunningTextView>(R.id.tv_read_earn)
            .setContent(String.format("%.2f", data.readEarn))
        requireView().findViewById<NumberRunningTextView>(R.id.tv_invitation_earn)
            .setContent(String.format("%.2f", data.invitationEarn))
    }

    private fun updateUserBalance(data: HomePresenter.UserAccountInfo) {
        // If all three values are zero, the update is skipped and the numbers on screen stay as
        // they were, so a blank or default account response does not wipe out shown balances.
        if (data.cashBalance != 0.0 || data.goldCoinBalance != 0L || data.accumulatedEarnings != 0.0) {
            requireView().findViewById<NumberRunningTextView>(R.id.tv_cash_balance)
                .setContent(String.format("%.2f", data.cashBalance))
            requireView().findViewById<NumberRunningTextView>(R.id.tv_gold_balance)
                .setContent(data.goldCoinBalance.toString())
            requireView().findViewById<NumberRunningTextView>(R.id.tv_accumulated_earnings)
                .setContent(String.format("%.2f", data.accumulatedEarnings))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onChanged(data: Any) {
        // Updates that arrive while the fragment is hidden are dropped. The page catches up
        // through refresh and bindShareData in onSupportVisible.
        if (isHidden) {
            return
        }
        when (data) {
            is MinePresenter.Counter -> {
                // Each StorageType count goes to its own label.
                when (data.type) {
                    StorageType.MyWorks -> {
                        requireView().findViewById<TextView>(R.id.tv_my_works).text =
                            data.count.toString()
                    }
                    StorageType.MyCollections -> {
                        requireView().findViewById<TextView>(R.id.tv_my_collection).text =
                            data.count.toString()
                    }
                    StorageType.LocalWallpaper -> {
                        requireView().findViewById<TextView>(R.id.tv_local_wallpaper).text =
                            data.count.toString()
                    }
                }
            }
            is HomePresenter.UserInfo -> {
                updateUserInfo(data)
            }
            is HomePresenter.UserAccountInfo -> {
                updateUserBalance(data)
                resetUserEarnView(data)
            }
            is MinePresenter.Msg -> {
                // An empty list hides the whole message box and stops there.
                if (data.list.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_msg_box_container).visibility =
                        View.GONE
                    return
                }
                requireView().findViewById<LinearLayout>(R.id.ll_msg_box_container).visibility =
                    View.VISIBLE
                // Hides all three slots and clears their badges before filling them. Otherwise a
                // shorter list, or a message that is now read, would keep the old slot or badge.
                requireView().findViewById<FrameLayout>(R.id.fl_msg_1).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_msg_2).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_msg_3).visibility = View.GONE
                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_1).hiddenBadge()
                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_2).hiddenBadge()
                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_3).hiddenBadge()

                // Only indexes 0 to 2 have slots, so from a list of five the last two are ignored
                // by the else branch.
                val cnt = data.list.size
                for (i in 0 until cnt) {
                    when (i) {
                        0 -> {
                            requireView().findViewById<FrameLayout>(R.id.fl_msg_1).visibility =
                                View.VISIBLE
                            data.list[i].messageContent?.let {
                                // Titles longer than nine characters are cut. A 12-character
                                // message shows its first nine characters followed by "...".
                                requireView().findViewById<TextView>(R.id.tv_msg_title_1).text =
                                    if (it.length > 9) "${it.substring(0, 9)}..." else it
                            }

                            // Unread messages get a dot badge and the unread label, and read ones
                            // get only the read label. The badge was already cleared above.
                            if (!data.list[i].haveRead) {
                                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_1)
                                    .showCirclePointBadge()
                                requireView().findViewById<TextView>(R.id.tv_read_state_1).text =
                                    "未读"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_read_state_1).text =
                                    "已读"
                            }
                        }
                        1 -> {
                            requireView().findViewById<FrameLayout>(R.id.fl_msg_2).visibility =
                                View.VISIBLE
                            data.list[i].messageContent?.let {
                                requireView().findViewById<TextView>(R.id.tv_msg_title_2).text =
                                    if (it.length > 9) "${it.substring(0, 9)}..." else it
                            }

                            if (!data.list[i].haveRead) {
                                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_2)
                                    .showCirclePointBadge()
                                requireView().findViewById<TextView>(R.id.tv_read_state_2).text =
                                    "未读"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_read_state_2).text =
                                    "已读"
                            }
                        }
                        2 -> {
                            requireView().findViewById<FrameLayout>(R.id.fl_msg_3).visibility =
                                View.VISIBLE
                            data.list[i].messageContent?.let {
                                requireView().findViewById<TextView>(R.id.tv_msg_title_3).text =
                                    if (it.length > 9) "${it.substring(0, 9)}..." else it
                            }

                            if (!data.list[i].haveRead) {
                                requireView().findViewById<BGABadgeFrameLayout>(R.id.fl_bga_3)
                                    .showCirclePointBadge()
                                requireView().findViewById<TextView>(R.id.tv_read_state_3).text =
                                    "未读"
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_read_state_3).text =
                                    "已读"
                            }
                        }
                        else -> {}
                    }
                }
            }
            is MinePresenter.TodaySignIn -> {
                // INVISIBLE rather than GONE keeps the space of the sign-in entry, so the layout
                // does not shift once the user has signed in.
                if (data.isSignIn) {
                    requireView().findViewById<FrameLayout>(R.id.fl_sign_in).visibility =
                        View.INVISIBLE
                } else {
                    requireView().findViewById<FrameLayout>(R.id.fl_sign_in).visibility =
                        View.VISIBLE
                }
            }
            is MinePresenter.SignInDialogData -> {
                // Shows the double-reward dialog with the coin amount from the sign-in data.
                AlertDialogUtils.showDoubleRewardDialog(data.gold)
            }
            is GetH5AdRsp -> {
                // An H5 ad response only sets the title of the important message. Where a tap
                // leads is read later in importantMsg.
                requireView().findViewById<TextView>(R.id.tv_important_msg_title).text =
                    data.adTitle
            }
        }
    }

    private fun register() {
        // view?. skips ids missing from this layout, so map entries for absent views are harmless.
        idToClickCallbackMaps.forEach { entry ->
            view?.findViewById<View>(entry.key)?.setOnClickListener(this)
        }
        // Observed with this fragment as lifecycle owner, so login refresh events stop reaching
        // LoginRefreshMineListener once the fragment is destroyed.
        LiveEventBus.get().with("login_refresh_mine", Boolean::class.javaObjectType)
            .observe(this, Observer(LoginRefreshMineListener(this)))
    }

    @SuppressLint("SetTextI18n")
    private fun setupView() {
        initGridLayout(gridBeans)
        // The sign-in and balance labels take the coin name from the coin_name string resource
        // instead of fixing it in the layout.
        requireView().findViewById<TextView>(R.id.tv_sign_label).text =
            "签到领${resources.getString(R.string.coin_name)}"
        requireView().findViewById<TextView>(R.id.tv_coin_balance_name)?.text =
            "${resources.getString(R.string.coin_name)}余额"

        // Needs ActivityStackManager.topActivity to be non-null at this point. The size arguments
        // are the screen width in dp, halved and whole.
        banner = AdBanner(
            ActivityStackManager.topActivity!!,
            requireView().findViewById<FrameLayout>(R.id.mine_fl_banner),
            AdveringSpaceName.MinePageBanner,
            AbViewUtil.px2dp(
                ActivityStackManager.applicationContext,
                screenWidth
            ) / 2, AbViewUtil.px2dp(
                activity,
                screenWidth
            )
        )
        // Loaded once during setup. Later visibility changes only pause and resume it.
        banner!!.load()
        // Without a global setting or entry setting, the exchange entry stays enabled. When
        // exchange is not allowed, it is made unclickable and its icon hidden, with the view left
        // in the layout.
        DataManager.getAppGlobalSetting()?.entryControlItemSetting?.let { entrySetting ->
            if (!entrySetting.goldExchangeIsAllow) {
                requireView().findViewById<FrameLayout>(R.id.fl_exchange).isClickable = false
                requireView().findViewById<ImageView>(R.id.iv_exchange).visibility =
                    View.INVISIBLE
            }
        }
    }

    private fun initGridLayout(beans: Array<GridLayoutItemControl.GridBean>) {
        // Cleared first so that calling it again does not stack duplicate items.
        requireView().findViewById<GridLayout>(R.id.mine_grid_layout).removeAllViews()
        // Fewer than four beans fill one row with one column per bean. Otherwise there are four
        // columns and size / 4 + 1 rows, so six beans make two rows.
        if (beans.size < 4) {
            requireView().findViewById<GridLayout>(R.id.mine_grid_layout).rowCount = 1
            requireView().findViewById<GridLayout>(R.id.mine_grid_layout).columnCount = beans.size
        } else {
            requireView().findViewById<GridLayout>(R.id.mine_grid_layout).rowCount =
                beans.size / 4 + 1
            requireView().findViewById<GridLayout>(R.id.mine_grid_layout).columnCount = 4
        }
        var cnt = 0
        for (gridBean in beans) {
            // Cells fill row by row. With four columns, bean index 5 lands in row 1, column 1.
            val r = cnt / requireView().findViewById<GridLayout>(R.id.mine_grid_layout).columnCount
            val c = cnt % requireView().findViewById<GridLayout>(R.id.mine_grid_layout).columnCount
            cnt++
            GridLayoutItemControl.createGridLayoutItem(
                requireActivity(),
                requireView().findViewById<GridLayout>(R.id.mine_grid_layout),
                gridBean.name,
                gridBean.source,
                r,
                c,
                5.0f,
                10.0f,
                24.67f,
                24.67f,
                8.0f,
                "#333333",
                12.0f
            ).apply {
                setOnClickListener(this@MineFragment)
                // cnt has already been incremented, so the first bean looks up grid_layout_item1.
                // The id is written back into the bean, and onClick matches taps on that id.
                id = resources.getIdentifier(
                    "grid_layout_item${cnt}",
                    "id",
                    requireActivity().packageName
                )
                gridBean.id = id
            }
        }
    }

    /**
     * Also set to zero by the exchange and sign-in callbacks, so the next refresh runs even inside
     * the 5 second window.
     */
    private var lastRefresh = 0L
    fun refresh() {
        // at most one refresh every 5 seconds
        if ((System.currentTimeMillis() - lastRefresh) < 5000) {
            return
        }
        // The four update streams are combined pairwise with BothTrue. After 5 seconds with no
        // result, the chain emits false instead. It is bound to this fragment's lifecycle and
        // reported through ReportMineFrequentUpdate.
        mPresenter.updateBalanceObservable()
            .zipWith(mPresenter.updateMsgBoxObservable(), BothTrue)
            .zipWith(mPresenter.updateTodaySignInObservable(), BothTrue)
            .zipWith(mPresenter.updateImportantMsg(), BothTrue)
            .timeout(5, TimeUnit.SECONDS, Observable.just(false))
            .bindToLifecycle(this)
            .doOnCallback(ReportMineFrequentUpdate)

        mPresenter.updateCount()
        // Resets the shared unread message count to zero whenever this page refreshes.
        mPresenter.homeViewModel.messageCount.postValue(0)
        // Stamped when the request starts, not when it finishes. A refresh called at t=1000 blocks
        // calls until t=6000, even if the streams fail early.
        lastRefresh = System.currentTimeMillis()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    private fun diversifiedProductControl() {

    }
}
