/*
 * Hosts the bottom-tab home screen. It builds one bar item and one page fragment for each server
 * tab in GlobalSetting.bean whose idName has an icon pair in idNameToR, and orders both by
 * sortIndex. initView runs the setup in order: router extras, bus observers, the navigation bar,
 * the fragments, the start selection, and then the update and welcome dialogs. Bar selections
 * arrive through onSelected, which uses the bar position directly as an index into
 * businessFragments, sends login-gated tabs back to selectedIndex, and otherwise switches the
 * visible page. The bus event changeRadio lets other screens select a tab by its idName.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.RewardArticleType
import android.annotation.SuppressLint
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.draralio.sdk.ui.configs.ShareCallback
import com.draralio.sdk.ui.configs.YLUIConfig
import com.melnerex.client2.models.rsp.BottomTabItemBean
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.control.UpdateControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.constant.BOTTOM_TAB_HEIGHT
import com.melnerex.desktop.module.channel.ChannelFragment
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.melnerex.desktop.module.utils.ActivityFloatLinker
import com.melnerex.desktop.module.utils.RecyclerButtonLinker
import com.melnerex.desktop.module.utils.TaskFloatLinker
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.mvp.contract.activity.HomeContract
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.view.control.HomeNavigationControl
import com.melnerex.desktop.mvp.view.fragment.GameChannelFragment
import com.melnerex.desktop.mvp.view.fragment.InvitedToEarnFragment
import com.melnerex.desktop.mvp.view.fragment.MineFragment
import com.melnerex.desktop.mvp.view.fragment.ShortVideoFragment
import com.melnerex.desktop.mvp.view.fragment.TaskCenterFragment
import com.melnerex.desktop.mvp.view.fragment.TbsGeneralWebViewFragment
import com.melnerex.desktop.mvp.view.fragment.WallpaperTypePagerFragment
import com.melnerex.desktop.mvp.view.fragment.DraraLioFragment
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.base.BaseFragment
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.mock
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_home.*

@Route(path = "/view/activity/home")
class HomeActivity : BaseMvpActivity<HomePresenter>(),HomeContract.View {

    // shortVideoRewardId is fixed once, when the companion is first loaded, so every short-video
    // reward float window attached by this class carries the same id.
    companion object{
        val shortVideoRewardId:Long = System.currentTimeMillis()
       /**
        * Maps "<idName>_uncheck" and "<idName>_checked" to bar icons. A server tab is displayed
        * only if its "_checked" key exists here, so these ten ids are the tabs the activity can
        * show; control and home share the index icons.
        */
       val idNameToR:Map<String,Int> by lazy { mutableMapOf(
            "task_center_uncheck" to R.mipmap.icon_tab_task_center_uncheck,
            "task_center_checked" to R.mipmap.icon_tab_task_center_checked,
            "invited_to_earn_uncheck" to R.mipmap.icon_tab_invited_to_earn_uncheck,
            "invited_to_earn_checked" to R.mipmap.icon_tab_invited_to_earn_checked,
            "control_uncheck" to R.mipmap.icon_tab_index_uncheck,
            "control_checked" to R.mipmap.icon_tab_index_checked,
            "news_uncheck" to R.mipmap.icon_tab_news_uncheck,
            "news_checked" to R.mipmap.icon_tab_news_checked,
            "home_uncheck" to R.mipmap.icon_tab_index_uncheck,
            "home_checked" to R.mipmap.icon_tab_index_checked,
            "find_uncheck" to R.mipmap.icon_tab_find_uncheck,
            "find_checked" to R.mipmap.icon_tab_find_checked,
            "classify_uncheck" to R.mipmap.icon_tab_class_uncheck,
            "classify_checked" to R.mipmap.icon_tab_class_checked,
            "mine_uncheck" to R.mipmap.icon_tab_mine_uncheck,
            "mine_checked" to R.mipmap.icon_tab_mine_checked,
            "game_uncheck" to R.mipmap.icon_tab_game_uncheck,
            "game_checked" to R.mipmap.icon_tab_game_checked,
            "draralio_uncheck" to R.mipmap.icon_tab_short_video_uncheck,
            "draralio_checked" to R.mipmap.icon_tab_short_video_checked) }
    }

    override fun getLayoutId(): Int =R.layout.activity_home
    //region 路由跳转所需参数
    /**
     * 推送相关
     */
    @JvmField
    @Autowired(name = "pushJump")
    var pushJump: String = ""

    @JvmField
    @Autowired(name = "pushOther")
    var pushOther: String = ""

    @JvmField
    @Autowired(name = "pushType")
    var pushType: String = ""

    // ARouter.inject in initView fills this and the three push fields above from the launch
    // intent; until then they hold the empty default.
    @JvmField
    @Autowired(name = "from")
    var from: String = ""
    //endregion 路由参数

    private var clickWelcomePacket: Long by NoNullSp({ "CLICK_WELCOME_PACKET" }, Long::class.javaObjectType, 0L)
    // Persisted under the shown key with default 0. The stimulate dialog at the end of initView
    // shows only when this and clickWelcomePacket are both non-zero.
    private var hasNewbieReward: Long by NoNullSp({ "RECEIVE_NEWBIE_TASK_REWARD" }, Long::class.javaObjectType, 0L)
    // sortIndex is the server's, not the bar position. It is used only to order the
    // fragments.
    data class BottomTabInfo(val sortIndex:Int,val idName: String,val fragment:BaseFragment)
    // Bar position of each displayable tab, keyed by idName: tabs without an icon pair are
    // dropped, the rest are sorted by sortIndex and numbered from 0. Example: server tabs mine(3),
    // news(1), unknown(0), home(2) give news→0, home→1, mine→2. The map is empty when
    // GlobalSetting.bean or its tab list is null.
    private val availableIndexes:Map<String,Int> by lazy {
        val map = mutableMapOf<String,Int>()
        val list =  mutableListOf<BottomTabItemBean>()
        GlobalSetting.bean?.bottomTabItems?.forEach {
           if(idNameToR.containsKey(it.idName+"_checked")){
               list.add(it)
           }
        }
        if(list.size>1) list.sortBy { it.sortIndex }
        list.forEachIndexed { index, tab ->
            map[tab.idName] = index
        }
        map
    }
    // Computed while the activity object is constructed, so GlobalSetting.bean must already be
    // non-null (getDefaultIndex uses !!). Afterwards it holds the last tab onSelected accepted,
    // which refused login-gated taps return to.
    private var selectedIndex:Int = getDefaultIndex()
    // A logged-in user (userId not 0) gets the server's defaultIndexKey if that tab is shown, else
    // the task center if shown. Otherwise home wins, and 0 if no rule applies. With news→0,
    // home→1, mine→2 and no task center, a logged-in user whose key is "mine" gets 2 and a
    // logged-out user gets 1.
    private fun getDefaultIndex():Int{
        val defaultIndexKey = GlobalSetting.bean!!.defaultIndexKey
        return when{
            DataManager.userId != 0L && !defaultIndexKey.isNullOrBlank() && availableIndexes.containsKey(defaultIndexKey) ->
               availableIndexes[defaultIndexKey]?: error("")
            DataManager.userId != 0L && availableIndexes.containsKey("task_center") ->
                availableIndexes["task_center"]?: error("")
            availableIndexes.containsKey("home") -> availableIndexes["home"]?: error("")
            else -> 0
        }
    }
    // Each of these holds the first server tab with that id, or null if the server did not send
    // it. homeItem may later be replaced by the fallback built in homeNavigationControl.
    private var homeItem:BottomTabItemBean? = GlobalSetting.bean?.bottomTabItems?.find { it.idName == "home" }
    private var findItem:BottomTabItemBean? =GlobalSetting.bean?.bottomTabItems?.find { it.idName == "find" }
    private var classifyItem:BottomTabItemBean? =GlobalSetting.bean?.bottomTabItems?.find {it.idName == "classify" }
    private var mineItem:BottomTabItemBean? =GlobalSetting.bean?.bottomTabItems?.find { it.idName == "mine" }
    private var newsItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find { it.idName == "news" }
    private var draraLioItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find{ it.idName == "draralio" }
    private var gameItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find{ it.idName == "game" }
    private var controlItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find{ it.idName == "control" }
    private var invitedToEarnItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find{ it.idName == "invited_to_earn" }
    private var taskCenterItem:BottomTabItemBean? =  GlobalSetting.bean?.bottomTabItems?.find{ it.idName == "task_center" }
    // One fragment for each present tab item, created on first read and sorted by sortIndex like
    // availableIndexes. When ids are unique and sortIndex values differ, position n is the page
    // for bar position n. It must be read first after homeNavigationControl, so that a fallback
    // homeItem is included.
    private val businessFragments:List<BottomTabInfo> by lazy {
        val list =  mutableListOf<BottomTabInfo>()
        homeItem?.let {list.add(BottomTabInfo(it.sortIndex,it.idName,ShortVideoFragment.createGeneralShortVideoFragment())) }
        findItem?.let {list.add(BottomTabInfo(it.sortIndex,it.idName,WallpaperTypePagerFragment.WallpaperFindPagerFragment())) }
        classifyItem?.let {list.add(BottomTabInfo(it.sortIndex,it.idName,WallpaperTypePagerFragment.WallpaperClassifyPagerFragment())) }
        mineItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,MineFragment())) }
        newsItem?.let{ list.add(BottomTabInfo(it.sortIndex,it.idName, ChannelFragment.createFragment(TYPE_NEWS)))}
        draraLioItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,DraraLioFragment.LikeTikTokFragment())) }
        gameItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,GameChannelFragment())) }
        controlItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,TbsGeneralWebViewFragment("file:///android_asset/controller/index.html"))) }
        invitedToEarnItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,InvitedToEarnFragment())) }
        taskCenterItem?.let { list.add(BottomTabInfo(it.sortIndex,it.idName,TaskCenterFragment())) }
        list.sortedBy { it.sortIndex }
    }
    //底部tab
    private val homeNavigationControl :HomeNavigationControl by lazy {
        // Sorts the shared server list in place, so later readers of GlobalSetting.bean also see
        // it ordered by sortIndex.
        val bottomTabItems = GlobalSetting.bean?.bottomTabItems
        bottomTabItems?.let{
            if(it.size>1) it.sortBy { bean-> bean.sortIndex }
        }
        val tabItemBeans:MutableList<HomeNavigationControl.TabItemBean> = mutableListOf()
        bottomTabItems?.forEach {
            with(it){
                // Uses the same icon filter as availableIndexes, so a bar item and its
                // availableIndexes value refer to the same position.
                if(idNameToR.containsKey(idName+"_checked")){
                    tabItemBeans.add( HomeNavigationControl.TabItemBean(idNameToR[idName+"_uncheck"]?: error(""), idNameToR[idName+"_checked"]?: error(""), showName)) }
            }
        }
        // With no displayable tab, one default home tab is created both here and in homeItem, so
        // businessFragments still gets one page. availableIndexes stays empty, so getDefaultIndex
        // and changeRadio end up at 0.
        if(tabItemBeans.isEmpty()){
           homeItem = BottomTabItemBean("home","默认",0)
            tabItemBeans.add(HomeNavigationControl.TabItemBean(R.mipmap.icon_tab_index_uncheck, R.mipmap.icon_tab_index_checked, "默认"))
        }
        HomeNavigationControl(this@HomeActivity, findViewById(R.id.navigation),tabItemBeans,
            // the tabs whose pages refresh on "refresh_current" spin their icon while a repeat tap refreshes
            arrayOf("news", "draralio").mapNotNull { availableIndexes[it] }.toTypedArray())
    }
    // Persisted flag read by onSelected: while it is 0, a logged-in user opening news triggers
    // float_timer_init.
    private var newsGuideShow: Long by NoNullSp({ "NEWS_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)
   // Subscribes this activity to the bus events it reacts to; a null payload does nothing in every
   // observer.
   private  fun registerReceiver(){
       LiveEventBus.get().with("changeRadio", String::class.java).observe(this@HomeActivity, Observer {
           it ?: return@Observer
           loge(availableIndexes)
           // The payload is a tab idName. An id with no bar position (not sent by the server, or
           // without icons) selects getDefaultIndex() instead; for example, "game" with no game
           // tab goes to the default tab.
           val index = availableIndexes[it]
           when(index){
               null -> homeNavigationControl.setSelect(getDefaultIndex())
               else -> homeNavigationControl.setSelect(index)
           }
       })
        LiveEventBus.get().with("refresh_current", Boolean::class.javaObjectType).observe(this@HomeActivity, Observer {
            it ?: return@Observer
        })
        LiveEventBus.get().with("show_double_prize_dialog", Int::class.javaObjectType).observe(this@HomeActivity, Observer {
            it ?: return@Observer
            AlertDialogUtils.showDoubleRewardDialog(it)
        })
        // Only a true payload attaches the timer reward window, using the class-wide
        // shortVideoRewardId and the video article type.
        LiveEventBus.get().with("short_video_reward_float_window",Boolean::class.javaObjectType).observe(this@HomeActivity, Observer {
            if(it ==true){
                TimerRewardFloatWindow.attach(this@HomeActivity,
                    TimerRewardFloatWindow.ShortVideoRewardData(shortVideoRewardId, RewardArticleType.Video))
            }
        })
    }
    // Loads every tab fragment into llContainer in businessFragments order and starts on the one
    // at selectedIndex.
    private fun setupFragment(){
        loadMultipleRootFragment(
            R.id.llContainer,
            selectedIndex, *businessFragments.map {it.fragment}.toTypedArray())
    }

    // Removes the share callback registered at the start of initView before the base class tears
    // down.
    override fun onDestroy() {
        YLUIConfig.getInstance().unRegisterShareCallBack()
        super.onDestroy()
    }
    @SuppressLint("ResourceAsColor")
    override fun initView() {
        // Every share request raised through YLUIConfig is answered with share template 1; both
        // callback arguments are ignored.
        YLUIConfig.getInstance().registerShareCallBack(ShareCallback { _, _ ->
            ShareUtils.templateShare(1)
        })
        mPresenter = HomePresenter()
        mPresenter.attachView(this)
        //初始化路由参数
        ARouter.getInstance().inject(this)
        // BOTTOM_TAB_HEIGHT is shared outside this class, so only an activity that still finds it
        // 0 measures the bar.
        if(BOTTOM_TAB_HEIGHT == 0)
            navigation.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Read on the first layout pass, when the bar has a real size, then reduced by
                    // 20dp; a 60dp bar stores the pixel size of 40dp. The posted event tells
                    // listeners the value is ready, and the listener removes itself so the
                    // measurement runs once.
                    BOTTOM_TAB_HEIGHT = navigation.height- 20f.dp2px()
                    LiveEventBus.get().with("init_bottom_tab_height", Boolean::class.javaObjectType).post(true)
                    navigation.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        registerReceiver()
        // homeNavigationControl is built before the fragments are loaded, since it may supply the fallback home tab.
        homeNavigationControl
        setupFragment()
        TaskFloatLinker.get(this).bind(com.melnerex.desktop.module.channel.common.list.ListFragment::class.java)
        ActivityFloatLinker.get(this).bind(com.melnerex.desktop.module.channel.common.list.ListFragment::class.java)
        RecyclerButtonLinker.get(this)
        // Sets the bar to the same start tab that setupFragment showed.
        homeNavigationControl.setSelect(selectedIndex)
        checkUpdate()
        // The welcome dialog appears only when checkUpdate returns false and the welcome packet
        // was never clicked. A logged-in user sees it only after account info loads successfully
        // with isNewbiePacket 0; a logged-out user sees it at once.
        if(!checkUpdate() && clickWelcomePacket == 0L){
            //不是已经点击过欢迎红包
            if(DataManager.userId != 0L){
                //已经登陆
                DataManager.getUserAccountInfo{
                    if(it && DataManager.userBaseInfo!!.isNewbiePacket == 0){
                        AlertDialogUtils.showWelcomeToLoginDialog(this)
                    }
                }
            }else{
                //没有登陆
                AlertDialogUtils.showWelcomeToLoginDialog(this)
            }
        }
        // With ads enabled, the stimulate dialog needs both stored flags non-zero: the welcome
        // packet clicked and the newbie reward received.
        if(AdControl.isAdEnabled){
            if(clickWelcomePacket !=0L && hasNewbieReward !=0L) AlertDialogUtils.showWelcomeOptionalStimulateDialog(this)
        }
    }

    // Passes whether an app auth token exists. initView skips the welcome dialog when this returns
    // true.
    private fun checkUpdate(): Boolean=UpdateControl.checkUpdate(this,!DataManager.getAppAuthToken().isNullOrEmpty())

    // Handles a bar selection at index (previous one old): calls mock with a per-tab event name,
    // may refuse the tab, then shows the matching page. Synchronized on the activity, so two calls
    // on it never interleave.
    @Synchronized override fun onSelected(index: Int, old: Int) {
        // index is a bar position used directly on businessFragments, so both lists must share one
        // order.
        val info = businessFragments[index]
        when(info.idName){
            "news"-> {
                mock("clickNewsPage")
                if(newsGuideShow == 0L && DataManager.userId != 0L) //当用户点击快讯后，如果没有展示过快讯的倒计时提示，就发送事件使其展示一次
                    LiveEventBus.get().with("float_timer_init", Boolean::class.javaObjectType).post(true)
            }
            "home"-> mock("clickHomePage")
            "find"->mock("clickFindPage")
            "classify"->mock("clickClassifyPage")
            "game"-> {
                // For login-gated tabs, a false isLogin puts the bar back on selectedIndex and
                // returns before the page or selectedIndex changes. For example, a logged-out tap
                // on game while news is open leaves news shown.
                if(!DataManager.isLogin(LoginCallerType.GamePage, null, null, true)) {
                    homeNavigationControl.setSelect(selectedIndex)
                    return
                }
                mock("clickGamePage")
            }
            "invited_to_earn"-> {
                if(!DataManager.isLogin(LoginCallerType.InvitedToEarnPage, null, null, true)) {
                    homeNavigationControl.setSelect(selectedIndex)
                    return
                }
                mock("clickInvitedToEarnPage")
            }
            "mine"-> {
                // Unlike the other gated tabs, mine calls mock before the login check, so a
                // refused tap still reaches it.
                mock("clickMinePage")
                if(!DataManager.isLogin(LoginCallerType.MinePage, null, null, true)) {
                    homeNavigationControl.setSelect(selectedIndex)
                    return
                }
            }
            "draralio"->mock("clickDraraLioPage")
            "control"-> mock("clickControlPage")
            "task_center"-> {
                if(!DataManager.isLogin(LoginCallerType.TaskCenterPage, null, null, true)) {
                    homeNavigationControl.setSelect(selectedIndex)
                    return
                }
                mock("clickTaskCenterPage")
            }
        }
        // Switches the visible page, records the tab so a later refused tap can return here, and
        // then lets the bar update its items.
        showHideFragment(info.fragment)
        selectedIndex =index
        homeNavigationControl.onSelected(index,old)
    }

    // A tap on the current tab goes to the bar only; the page and selectedIndex stay as they are.
    override fun onRepeat(index: Int) {
        homeNavigationControl.onRepeat(index)
    }

    // Shows msgNum on the mine tab at its bar position. A null count, or no mine tab from the
    // server, does nothing.
    override fun onChanged(msgNum: Int?) {
        msgNum  ?: return
        mineItem?.let{ homeNavigationControl.setHasMessageNum(availableIndexes[it.idName]?: error(""), msgNum) }
    }

    // With ads enabled, back opens the exit dialog instead of the default back handling.
    override fun onBackPressedSupport() {
        if (AdControl.isAdEnabled) AlertDialogUtils.showOptionalExitDialog(this) else super.onBackPressedSupport()
    }
}
