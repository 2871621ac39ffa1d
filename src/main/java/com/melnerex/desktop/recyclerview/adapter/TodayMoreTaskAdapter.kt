/*
 * Lists the tasks for the current day, showing each task's title, explanation and reward, and
 * turns a tap on a row into navigation. onBindViewHolder fills the row and attaches a click
 * handler. The handler switches on the task type and either opens an ARouter route, asks the host
 * to change bottom tab through LiveEventBus, or opens a web page. Global state is read at tap
 * time, not at bind time: the bottom tab configuration in GlobalSetting and the static pages in
 * DataManager.
 */
package com.melnerex.desktop.recyclerview.adapter

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.mvp.presenter.fragment.TaskCenterPresenter
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager

class TodayMoreTaskAdapter(var data:ArrayList<TaskCenterPresenter.TodayMoreTaskListBean>) : RecyclerView.Adapter<TodayMoreTaskAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_today_more_task,null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = data[position].title
        holder.explain.text = data[position].explain
        // Gold rewards drop any fraction and get the 金币 suffix, so 12.7 shows as +12金币. Any other
        // unit keeps the raw value with 元, so 0.5 shows as +0.5元.
        if(data[position].rewardUnit == NoviceUserPriceUnit.Gold){
            holder.coinNum.text = "+${data[position].reward.toInt()}金币"
        }else{
            holder.coinNum.text = "+${data[position].reward}元"
        }
        // Repeated taps within 800 ms are ignored by the debounce aspect
        holder.itemView.setOnClickListener @Debounce(800) {
            when(data[position].type){
                SameDayTaskActivityType.ImprovingPersonal->{
                    ARouter.getInstance().build("/view/activity/edit_profile").navigation()
                }
                SameDayTaskActivityType.BandingInvicationCode->{
                    ARouter.getInstance().build("/view/activity/binding_invitation_code").navigation()
                }
                SameDayTaskActivityType.FirstInvication->{
                    // This looks for a configured bottom tab whose idName is invited_to_earn. The
                    // result is null when the settings, the tab list or that tab is missing. With
                    // no such tab, the standalone invite activity is opened. Otherwise a
                    // changeRadio event carrying the tab id is posted, so a listener can switch to
                    // the existing tab instead of stacking a new screen.
                    val bean = GlobalSetting.bean?.bottomTabItems?.firstOrNull { "invited_to_earn"==it.idName }
                    if(bean==null){
                        ARouter.getInstance().build("/view/activity/invited_to_earn").navigation()
                    }else{
                        LiveEventBus.get().with("changeRadio",String::class.java).post("invited_to_earn")
                    }

                }
                SameDayTaskActivityType.BrowseStrategy->{
                    // When DataManager has no Tutorial page, the tap does nothing.
                    val staticPage = DataManager.getStaticPage(StaticPageKey.Tutorial.value)
                    if(staticPage!=null) {
                        ARouter.getInstance().build("/view/activity/tbs_general_web_view")
                            .withString("url",staticPage.dataUrl)
                            .withString("title",staticPage.pageName)
                            .withString("from","SameDayTaskBrowseStrategy")
                            .navigation(ActivityStackManager.getApplicationContext(), object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                toast("认真读完才有奖励哦~")
                            }
                        })
                    }
                }
                else->{
                    // The url is opened only when it is non-blank and starts with "http", a prefix
                    // that also admits https. Any other value leaves the tap with no effect.
                    val url = data[position].url
                    if (!url.isNullOrBlank() && url.startsWith("http")) {
                        ARouter.getInstance().build("/view/activity/tbs_general_web_view")
                            .withString("url", url)
                            .withString("title", data[position].title)
                            .navigation()
                    }
                }

            }
        }
    }

    /**
     * Child views are looked up once per inflated row and reused on every later bind of that
     * holder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title:TextView = itemView.findViewById(com.yshx.wukong.R.id.tv_title)
        val coinNum:TextView = itemView.findViewById(R.id.tv_coin_num)
        val explain:TextView = itemView.findViewById(R.id.tv_explain)
    }
}
