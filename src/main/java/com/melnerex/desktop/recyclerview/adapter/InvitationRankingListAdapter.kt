/*
 * Shows invitation ranking entries as list rows, one element of data per row. onCreateViewHolder
 * inflates a row, and ViewHolder caches its child views. onBindViewHolder then fills them from the
 * bean at that position: rank, avatar through GlideUtils, nickname, invited-friend count and
 * income. The list is read live from data, so the caller must notify the adapter after changing
 * it.
 */
package com.melnerex.desktop.recyclerview.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liji.circleimageview.CircleImageView
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.presenter.fragment.InvitedToEarnPresenter
import com.melnerex.universal.extentions.getDrawable
import com.melnerex.universal.utils.GlideUtils

class InvitationRankingListAdapter(var data:ArrayList<InvitedToEarnPresenter.InvitationRankingListBean>) : RecyclerView.Adapter<InvitationRankingListAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_rank_list,null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Even positions get a transparent background and odd positions a tinted one. Setting it
        // in both branches keeps recycled rows from carrying over the wrong shade.
        if(position%2==0){
            holder.container.background = getDrawable(R.color.transparent)
        }else{
            holder.container.background = getDrawable(R.color.apprentice_rank_list_item_bg)
        }
        holder.rankNum.text = data[position].rankNum.toString()
        GlideUtils.with(holder.headerImg)
            .load(data[position].headerImgUrl)
            .into(holder.headerImg)
        holder.nickname.text = data[position].nickname
        // The friend count is wrapped in a fixed label, so a count of 3 is shown as 好友3人. The
        // SetTextI18n suppression covers this concatenation.
        holder.apprenticeNum.text = "好友${data[position].apprenticeNum}人"
        // Income is shown exactly as the bean's value converts to text, with no unit or rounding
        // added here.
        holder.income.text = data[position].income.toString()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container:LinearLayout = itemView.findViewById(com.yshx.wukong.R.id.ll_container)
        val rankNum:TextView = itemView.findViewById(R.id.tv_rank_num)
        val headerImg:CircleImageView = itemView.findViewById(R.id.iv_header)
        val nickname:TextView = itemView.findViewById(com.yshx.wukong.R.id.tv_nickname)
        val apprenticeNum:TextView = itemView.findViewById(R.id.tv_apprentice_num)
        val income:TextView = itemView.findViewById(R.id.tv_income)
    }
}
