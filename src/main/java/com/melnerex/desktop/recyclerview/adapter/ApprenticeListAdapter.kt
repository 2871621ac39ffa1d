/*
 * Shows apprentice ranking entries as list rows, one element of data per row. RecyclerView calls
 * onCreateViewHolder to inflate a row, and ViewHolder looks up its child views once. It then calls
 * onBindViewHolder for each visible position, which fills those views from the matching bean and
 * loads the avatar through GlideUtils. The adapter reads data directly, so changes to the list
 * show only after the caller notifies the adapter.
 */
package com.melnerex.desktop.recyclerview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liji.circleimageview.CircleImageView
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.presenter.fragment.ApprenticeListPresenter
import com.melnerex.universal.extentions.getDrawable
import com.melnerex.universal.utils.GlideUtils

class ApprenticeListAdapter(var data:ArrayList<ApprenticeListPresenter.ApprenticeListBean>) : RecyclerView.Adapter<ApprenticeListAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_apprentice_rank_list,null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows alternate shades: even positions (0, 2, 4…) are transparent and odd ones use
        // apprentice_rank_list_item_bg. Both branches set the background, so a recycled holder
        // never keeps the previous row's shade.
        if(position%2==0){
            holder.container.background = getDrawable(R.color.transparent)
        }else{
            holder.container.background = getDrawable(R.color.apprentice_rank_list_item_bg)
        }

        // The rank shown comes from the bean rather than from position, so the number follows
        // whatever ranking the presenter supplied.
        holder.rankNum.text = data[position].rankNum.toString()
        GlideUtils.with(holder.headerImg)
            .load(data[position].headerImgUrl)
            .into(holder.headerImg)
        holder.nickname.text = data[position].nickname
        // The desc view shows the user id.
        holder.desc.text = data[position].userId
        holder.registerTime.text = data[position].registerTime
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container:LinearLayout = itemView.findViewById(com.yshx.wukong.R.id.ll_container)
        val rankNum:TextView = itemView.findViewById(R.id.tv_rank_num)
        val headerImg:CircleImageView = itemView.findViewById(R.id.iv_header)
        val nickname:TextView = itemView.findViewById(com.yshx.wukong.R.id.tv_nickname)
        val desc:TextView = itemView.findViewById(R.id.tv_desc)
        val registerTime:TextView = itemView.findViewById(R.id.tv_register_time)
    }
}
