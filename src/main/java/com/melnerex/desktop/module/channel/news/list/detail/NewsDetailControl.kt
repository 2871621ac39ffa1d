/*
 * Drives the actions of the news detail screen for an InformationDetailActivity. It notes when the
 * screen is created and reports the reading time when the screen is destroyed. It learns its
 * article only from the "hide_detail_progress" bus event, which stores the article in data and
 * triggers the like and collect lookups, the first-entry mark and a one-time timer reward window.
 * Like, collect and share do nothing until that article has arrived. Database work runs inside
 * suspendOnBackground, and launchMain hands the results to the activity.
 */
package com.melnerex.desktop.module.channel.news.list.detail

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.melnerex.universal.widget.MyDialog
import com.trello.navi2.Event
import com.yj.kankanzhuan.data.db.CollectionDb
import com.yj.kankanzhuan.data.db.LikeDb
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.control.ViewControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.DataReport
import com.melnerex.desktop.module.channel.common.list.detail.DetailControl
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.desktop.module.window.reward.ITimerFloat
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.utils.ShareListen
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.launchMain
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.suspendOnBackground
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import java.util.HashMap

class NewsDetailControl(private val activityInformation: InformationDetailActivity) : DetailControl, ITimerFloat.Callback {
    /**
     * Stays 0 until the activity's CREATE event, which is the start point for the reading time
     * reported on DESTROY.
     */
    private var reportEnterTime: Long=0
    /**
     * Stays 0 until an article arrives, and the DESTROY listener sends no report while it is 0.
     */
    private var reportId: Long = 0
    /**
     * Stored through NoNullSp under "first_enter_new", so the value lasts across screens; 0 means
     * the first entry has not happened yet.
     */
    private var firstEnterNew by NoNullSp({ "first_enter_new" }, Long::class.javaObjectType, 0L)
    private var data: NewsArticleDetailsDTO? = null
    /**
     * Keeps TimerRewardFloatWindow to a single attach for this instance, even if the article event
     * fires more than once.
     */
    var hasWebCompleted: Boolean = false


    init {
        activityInformation.addListener(Event.CREATE, {
            reportEnterTime = System.currentTimeMillis()
        })
        activityInformation.addListener(Event.DESTROY, {
            if (reportId != 0L) {
                // The duration is the current time minus reportEnterTime; for example, created at
                // 1000 ms and destroyed at 61000 ms gives 60000.
                DataReport.addNewsReportData(reportId,reportEnterTime,System.currentTimeMillis() - reportEnterTime,0L)
            }
        })

        // The observer is bound to the activity, so articles are delivered only while the
        // activity's lifecycle allows it.
        LiveEventBus.get().with("hide_detail_progress", NewsArticleDetailsDTO::class.java).observe(activityInformation, Observer {
            data = it
            data?.let {
                reportId=it.id
                setCollect()
                setLike()
                firstEnter()
                if (!hasWebCompleted) {
                    TimerRewardFloatWindow.attach(activityInformation as FragmentActivity ,it)
                    hasWebCompleted = true
                }
            }
        })

        // Only reports the recommendation click through the annotation
        LiveEventBus.get().with("news_item_click", NewsArticleRowDTO::class.java).observe(activityInformation, Observer<NewsArticleRowDTO> @MobclickEvent("clickNewsRecommend") {
        })
    }

    override fun destroy() {
        super.destroy()
        // Returns early when no article has arrived, so nothing is posted.
        val data = this.data ?: return
        this.data?.let {
            // The channel name includes the article's category; category 3 posts to
            // "fresh_news_item3".
            LiveEventBus.get().with("fresh_news_item${it.newsCategory}", NewsArticleDetailsDTO::class.java).post(it)
        }
     }

    override fun like() {
        data?.let {
            launchMain {
                // The block returns the state before the toggle, and the negation passes the new
                // state; a liked article (r true) is deleted and shown with setLiked(false).
                activityInformation.setLiked(!suspendOnBackground {
                    val r = LikeDb.isLikeArt(it)
                    if (r) {
                        LikeDb.deleteLikeArts(it)
                    } else {
                        LikeDb.saveLikeArt(it)
                    }
                    r
                })
            }
        }
    }
    @MobclickEvent("clickShare")
    override fun share() {
        // The shared link is built from the package string resource and is the same for every
        // article.
        val shareUrl = "https://sj.qq.com/myapp/detail.htm?apkName=${getString(R.string.app_package_key)}"
        var contentUrl:String?=null
        val data = data ?: return
        val title = data.title ?: return
        // The article comment is converted from HTML to plain text for the share description.
        val description = Html.fromHtml(data.comment).toString()
        if(data.coverImgs.isEmpty()){
            contentUrl=null
        }else{
            contentUrl=data.coverImgs[0]
        }
        // Sharing stops here when the article has no cover images; otherwise the first image is
        // used.
        contentUrl?: return
        ViewControl.shareDialog(activityInformation as Activity, title, description, shareUrl, contentUrl,object :PlatformActionListener{
            override fun onComplete(paramPlatform: Platform?, paramInt: Int, paramHashMap: HashMap<String, Any>?) {
                // A completed platform share records the share and shows the dialog right away.
                DataManager.todayShareInvitationUrl()
                showDialog()
            }

            override fun onCancel(paramPlatform: Platform?, paramInt: Int) {

            }

            override fun onError(paramPlatform: Platform?, paramInt: Int, paramThrowable: Throwable?) {

            }
        },
            object :ShareListen{
                override fun success() {
                    DataManager.todayShareInvitationUrl()
                    // isShow is false for the 12 seconds before the delayed dialog and true again
                    // once it appears.
                    isShow = false
                    postDelayed(12000L){
                        showDialog()
                        isShow = true
                    }

                }
                override fun fail() {
                }

            }

        )
    }

    /**
     * The dialog is built, its cancel button wired and then shown here, unless the screen has
     * been left meanwhile (the delayed call comes 12 seconds after a share).
     */
    fun showDialog(){
        if (activityInformation.isFinishing) return
        val dialog = MyDialog(activityInformation,R.style.transparent_dialog)
        val view = LayoutInflater.from(activityInformation).inflate(R.layout.dialog_ad_share_detail, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        // The cancel button reports its click and closes the dialog.
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                mock("clickAdPopWindowCancel")
                dialog.cancel()
            }
        })
        dialog.show()
    }

    /**
     * Reads the stored collection state without changing it and passes that state to the activity.
     */
    fun setCollect() {
        data?.let {
            launchMain {
                activityInformation.setCollected (    suspendOnBackground {
                    val r = CollectionDb.isArtCollected(it)
                    r
                })
            }
        }
    }


    /**
     * Reads the stored like state without changing it, unlike like(), which toggles it.
     */
    fun setLike() {
        data?.let {
            launchMain {
                activityInformation.setLiked (    suspendOnBackground {
                    val r = LikeDb.isLikeArt(it)
                    r
                })
            }
        }
    }

    @MobclickEvent("clickCollect")
    override fun collect() {
        data?.let {
            launchMain {
                // The block returns the state before the toggle, and "== false" passes the new
                // state to setCollected.
                activityInformation.setCollected (    suspendOnBackground {
                    var r = true
                    // The check and the insert or delete run in one transaction, so they act on
                    // the same stored state.
                    AppDataBase.getInstance().runInTransaction {
                        r = CollectionDb.isArtCollected(it)
                        if (r) {
                            CollectionDb.deleteArt(it)
                        } else {
                            CollectionDb.collectArt(it)
                        }
                    }

                    // Posted after every toggle, whichever way it went, so observers of
                    // "refresh_collect" can reload.
                    LiveEventBus.get().with("refresh_collect", Int::class.java).post(0)

                    r
                }==false)
            }
        }

    }

    private fun firstEnter(){
        // Because firstEnterNew is stored, the "firstEnterNew" event is sent only the first time
        // any article loads, not once per screen.
        if (firstEnterNew == 0L) {
            firstEnterNew = System.currentTimeMillis()
            mock("firstEnterNew")
        }
    }

    companion object {
        /**
         * Lives in the companion object, so every instance of this class shares the same flag.
         */
        var isShow = true
    }

}
