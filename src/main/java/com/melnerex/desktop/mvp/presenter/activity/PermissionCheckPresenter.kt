/*
 * Loads the startup data once permissions are granted. Global settings load first. Then an app
 * setting, the news channel and the games channel load together and are zipped into one Boolean.
 * Each loader wraps a callback API in a SingleSubject that completes with one value, and returns
 * it as an Observable. The channel loaders read GlobalSetting's bottom tabs, so global settings
 * must be ready before they run. The hasCreateBaseLoadingDataSuccess flag lets a repeat load
 * answer from cached data instead of fetching again.
 */
package com.melnerex.desktop.mvp.presenter.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.yj.kankanzhuan.data.db.ArtsPdDb
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.db.GamesPdDb
import com.melnerex.desktop.mvp.contract.activity.PermissionCheckContract
import com.melnerex.desktop.mvp.model.PermissionCheckModel
import com.melnerex.desktop.mvp.presenter.business.PermissionBll
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.post
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.SingleSubject
import news.client.enums.UserSexType

class PermissionCheckPresenter : BasePresenter<PermissionCheckContract.View>(), PermissionCheckContract.Presenter {

    private val model: PermissionCheckContract.Model = PermissionCheckModel()

    /**
     * Set by readyToLoading; any later call returns early and leaves it true.
     */
    private var hasStartLoading = false


    private fun readyToLoading() {
        if (hasStartLoading) {
            return
        }
        hasStartLoading = true
    }


    /**
     * mView must be a FragmentActivity, or the cast throws; readyToLoading runs from the callback
     * that PermissionBll invokes.
     */
    override fun checkPermissions() {
        PermissionBll.checkPermissions(this@PermissionCheckPresenter.mView as FragmentActivity) {
            readyToLoading()
        }
    }


    fun createBaseLoadingData(hasCreateBaseLoadingDataSuccess: Boolean): Observable<Boolean> {

        // The flatMap lambda ignores the global-setting result, so a false from it still lets the
        // rest run. It must finish first because checkIsOn reads GlobalSetting.bean. The zips emit
        // once all three inner sources have emitted and AND their values, so true, true, false
        // gives false.
        val observable = createColliesGlobalSettingObservable(hasCreateBaseLoadingDataSuccess)
            .flatMap {
                createPrinoTixGlobalSettingObservable(hasCreateBaseLoadingDataSuccess)
                    .zipWith(
                        createNewsChannelObservable(hasCreateBaseLoadingDataSuccess),
                        BiFunction { t1, t2 -> t1 && t2 })
                    .zipWith(
                        createGamesChannelObservable(hasCreateBaseLoadingDataSuccess),
                        BiFunction { t1, t2 -> t1 && t2 })
            }

        return observable
    }


    /**
     * When local articles exist, success is posted at once. Unless an earlier load succeeded, a
     * refresh then starts and its result is dropped. With no local data, success waits for the
     * online fetch.
     */
    fun createNewsChannelObservable(hasCreateBaseLoadingDataSuccess: Boolean): Observable<Boolean> {

        return checkIsOn("news") { singleSubject: SingleSubject<Boolean> ->

            if (ArtsPdDb.dataIsEmpty()) {
                // 本地无数据时,等待线上数据加载完成后再回调.
                ArtsPdDb.getOnlineCategories(UserSexType.Unknown, true) {
                    singleSubject.onSuccess(true)
                }
            } else {
                // 立即回调,完成此次Loading过程.
                post {
                    singleSubject.onSuccess(true)
                }
                if (!hasCreateBaseLoadingDataSuccess) {
                    // 然后执行线上的最新数据的加载.
                    ArtsPdDb.getOnlineCategories(UserSexType.Unknown, false) {
                        // 不需要进行操作.
                    }
                }
            }
        }.toObservable()
    }


    /**
     * Same flow as createNewsChannelObservable, for the game tab and GamesPdDb.
     */
    fun createGamesChannelObservable(hasCreateBaseLoadingDataSuccess: Boolean): Observable<Boolean> {

        return checkIsOn("game") { singleSubject: SingleSubject<Boolean> ->


            if (GamesPdDb.dataIsEmpty()) {
                // 本地无数据时,等待线上数据加载完成后再回调.
                GamesPdDb.getOnlineCategories(true) {
                    singleSubject.onSuccess(true)
                }
            } else {
                // 立即回调,完成此次Loading过程.
                post {
                    singleSubject.onSuccess(true)
                }
                if (!hasCreateBaseLoadingDataSuccess) {
                    // 然后执行线上的最新数据的加载.
                    GamesPdDb.getOnlineCategories(false) {
                        // 不需要进行操作.
                    }
                }
            }
        }.toObservable()
    }


    fun createPrinoTixGlobalSettingObservable(hasCreateBaseLoadingDataSuccess: Boolean): Observable<Boolean> {
        val singleSubject = SingleSubject.create<Boolean>()
        // Reuses the cached app setting only when an earlier load succeeded and the setting is
        // non-null; otherwise the fetch's Boolean becomes the result.
        if (hasCreateBaseLoadingDataSuccess && DataManager.getAppGlobalSetting() != null) {
            post {
                singleSubject.onSuccess(true)
            }
        } else {
            DataManager.getAppGlobalSetting {
                singleSubject.onSuccess(it)
            }
        }

        return singleSubject.toObservable()
    }


    fun createColliesGlobalSettingObservable(hasCreateBaseLoadingDataSuccess: Boolean): Observable<Boolean> {
        val singleSubject = SingleSubject.create<Boolean>()
        // Same rule as the app setting, keyed on GlobalSetting.bean. A fresh init passes mView as
        // a LifecycleOwner, so the view must implement it.
        if (hasCreateBaseLoadingDataSuccess && GlobalSetting.bean != null) {
            post {
                singleSubject.onSuccess(true)
            }
        } else {
            GlobalSetting.init(mView as LifecycleOwner) {
                singleSubject.onSuccess(it)
            }
        }

        return singleSubject.toObservable()
    }


    private fun checkIsOn(idName: String, action: (SingleSubject<Boolean>) -> Unit): SingleSubject<Boolean> {
        // 底部Tab中存在该项时才执行加载,否则直接完成.
        val hashSetting = GlobalSetting.bean?.bottomTabItems?.any { it.idName == idName } == true

        val singleSubject = SingleSubject.create<Boolean>()
        if (hashSetting) {
            action(singleSubject)
        } else {
            post {
                singleSubject.onSuccess(true)
            }
        }

        return singleSubject
    }
}
