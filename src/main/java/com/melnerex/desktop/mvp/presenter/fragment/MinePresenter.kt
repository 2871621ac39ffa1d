/*
 * Presenter for the mine fragment. It subscribes the fragment to LiveData on two view models
 * scoped to the fragment's activity. Its update methods fetch counts, balance, messages, sign-in
 * state and an important-message ad, post the results to that LiveData, and report completion
 * through an Observable built from a SingleSubject. Today's sign-in state is held in memory and as
 * JSON in a preference. It is reused only when its timestamp falls on the current calendar day.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.MessageClassification
import prinotix.client.models.GetH5AdReq
import prinotix.client.models.GetH5AdRsp
import prinotix.client.models.MessageDTO

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.MineContract
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.model.viewmodel.HomeViewModel
import com.melnerex.desktop.mvp.model.viewmodel.MineViewModel
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.view.fragment.MineFragment
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.NoNullSp

import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

import java.util.Date

class MinePresenter :BasePresenter<MineContract.View>(),MineContract.Presenter {
    /**
     * The storage type lets one observer tell which of the three count LiveData sent a value.
     */
    data class Counter(var type:StorageType, var count:Int)
    data class Msg(var list:List<MessageDTO>)
    /**
     * updateTime is when the state was fetched, and the same-day check in
     * updateTodaySignInObservable compares against it.
     */
    data class TodaySignIn(var isSignIn:Boolean, var signInDayCount:Int, var tomorrowSignInGold:Int, var updateTime: Date)
    data class SignInDialogData(val gold: Int,val isDownload: Boolean,val isInstall: Boolean)

    //通用数据
    private var todaySignInCache by NoNullSp({ "today_sign_in" },String::class.java,"")
    /**
     * The getter restores the value from the JSON cache on the first read while the field is null,
     * and an empty cache gives null. The setter updates both the field and the cache, so setting
     * null stores an empty string.
     */
    var todaySignIn: TodaySignIn? = null
        get() {
            if (field==null){
                field = getObject(todaySignInCache,TodaySignIn::class.java) as TodaySignIn?
            }
            return field
        }

        set(value) {
            field = value
            todaySignInCache  = getStr(value)
        }

    val viewModel by lazy {
        // The activity scope means this instance is shared with other fragments of the same
        // activity. The !! throws if the fragment has no activity when first accessed.
        ViewModelProvider((mView as MineFragment).activity!!).get(MineViewModel::class.java)
    }

    val homeViewModel by lazy {
        ViewModelProvider((mView as MineFragment).activity!!).get(HomeViewModel::class.java)
    }

    /**
     * getStr and getObject are a pair in which an empty string stands for no value.
     */
    private fun getStr(value:Any?):String{
        return if (value==null){
            ""
        }else{
            Gson().toJson(value)
        }
    }

    private fun getObject(str:String,classOfT:Class<*>):Any?{
        return if (str.isNotEmpty()){
            Gson().fromJson(str,classOfT)
        }else{
            null
        }
    }

    /**
     * Assigning through the setter also persists the state, stamped with the current time, so a
     * later same-day call can skip the server.
     */
    fun refreshTodaySignIn(callback:(TodaySignIn)->Unit) {
        DataManager.getTodaySignInfo {
            todaySignIn  =TodaySignIn(it.todayIsSignIn,it.signInDayCount,it.tomorrowSignInGold,Date())
            callback(todaySignIn!!)
        }
    }


    override fun attachView(view: MineContract.View?) {
        super.attachView(view)
        // The cast only checks for Observer at runtime, so mView must handle every value type
        // posted below. The activity is the lifecycle owner, so observation lasts while the
        // activity does.
        viewModel.myWorks.observe((mView as MineFragment).activity!!, mView as Observer<Counter>)
        viewModel.localWallpaperCount.observe((mView as MineFragment).activity!!, mView as Observer<Counter>)
        viewModel.myCollectionCount.observe((mView as MineFragment).activity!!, mView as Observer<Counter>)
        viewModel.msg.observe((mView as MineFragment).activity!!, mView as Observer<Msg>)
        viewModel.todaySignIn.observe((mView as MineFragment).activity!!, mView as Observer<TodaySignIn>)
        viewModel.signInDialogData.observe((mView as MineFragment).activity!!, mView as Observer<SignInDialogData>)
        viewModel.importantMsg.observe((mView as MineFragment).activity!!, mView as Observer<GetH5AdRsp?>)


        homeViewModel.userInfo.observe((mView as MineFragment).activity!!, mView as Observer<HomePresenter.UserInfo?>)
        homeViewModel.userAccountInfo.observe((mView as MineFragment).activity!!, mView as Observer<HomePresenter.UserAccountInfo?>)
    }

    //更新作品数量和收藏数量
    fun updateCount(){

        // The works count is always posted as zero. postValue lets this run off the main thread.
        viewModel.myWorks.postValue(Counter(StorageType.MyWorks,0))
        viewModel.localWallpaperCount.postValue(Counter(StorageType.LocalWallpaper,AppDataBase.getInstance().shortVideoDao.selectIsShowCount(true)))  //本地视频
        viewModel.myCollectionCount.postValue(Counter(StorageType.MyCollections,AppDataBase.getInstance().shortVideoDao.selectIsCollectionCount(true)))  //收藏的视频
    }
    //从服务器更新余额
    fun updateBalanceObservable(): Observable<Boolean> {
        val result = SingleSubject.create<Boolean>()
        // Without existing account info it starts from a zeroed object; otherwise the existing
        // instance is changed in place before posting.
        val info = homeViewModel.userAccountInfo.value?:HomePresenter.UserAccountInfo(0.0,0.0,0.0,0.0,0.0,0L,0.0)
        DataManager.getUserAccountInfo {
            // If the account info is still null, the previous balances are kept.
            DataManager.userAccountInfo?.apply {
                info.cashBalance = userBalance
                info.goldCoinBalance = userGoldCoinBalance
                info.accumulatedEarnings = totalAmount
            }

            DataManager.getUserTodayIncome(false){
                info.gameEarn = it.gameEarn
                info.invitationEarn = it.invitationEarn
                info.todayUserEarn = it.userEarn
                info.readEarn = it.readEarn
                homeViewModel.userAccountInfo.postValue(info)
            }
            // Success is signalled right after today's income is requested, not after it arrives,
            // so subscribers can finish before the info is posted.
            result.onSuccess(true)
        }

        return result.toObservable()
    }

    //从服务器更新消息盒子
    fun updateMsgBoxObservable(): Observable<Boolean> {
        val result = SingleSubject.create<Boolean>()
        DataManager.quickGetMessage(MessageClassification.SysMessage,3){ it->
            if (it!=null){
                viewModel.msg.postValue(Msg(it))
                result.onSuccess(true)
            }
        }
        return result.toObservable()
    }

    //更新今日签到
    fun updateTodaySignInObservable(): Observable<Boolean> {
        val result = SingleSubject.create<Boolean>()
        if (todaySignIn!=null){
            val current = Date()
            //比较时间是不是同一天
            if (current.year == todaySignIn!!.updateTime.year&&
                    current.month == todaySignIn!!.updateTime.month&&
                    current.date == todaySignIn!!.updateTime.date){
                viewModel.todaySignIn.postValue(todaySignIn)
                result.onSuccess(true)
            }else{
                // When the cache is from an earlier day, the state is fetched from the server again,
                // stored in todaySignIn, and then posted.
                refreshTodaySignIn {
                    viewModel.todaySignIn.postValue(todaySignIn!!)
                    result.onSuccess(true)
                }
            }
        }else{
            // With nothing cached in memory or in the preference, the state always comes from the
            // server.
            refreshTodaySignIn {
                viewModel.todaySignIn.postValue(todaySignIn!!)
                result.onSuccess(true)
            }
        }
        return result.toObservable()
    }

    //更新重要消息
    fun updateImportantMsg(): Observable<Boolean> {
        val result = SingleSubject.create<Boolean>()
        DataManager.getH5Ad(GetH5AdReq(AdveringSpaceName.ImportantMessage)) {
            // Data is posted only on success, but the result always completes: a failed or null
            // response emits false.
            if (it?.isSuccess == true) {
                viewModel.importantMsg.postValue(it.busParam)
            }
            result.onSuccess(it?.isSuccess == true)
        }
        return result.toObservable()
    }

}
