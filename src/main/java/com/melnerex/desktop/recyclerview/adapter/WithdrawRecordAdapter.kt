/*
 * Renders withdrawal records as RecyclerView rows on top of FootAdapter, which calls creatdVH to
 * inflate a row and bindVH to fill it. The records are held in arts, and assigning that property
 * also pushes its size into the inherited count, so the base adapter knows how many rows exist.
 * Each row shows a channel icon, the signed-in user's nickname from DataManager, the creation
 * time, the amount, and a state label whose text and colors follow the record's WithdrawState. The
 * list must be assigned before any binding happens, because bindVH dereferences arts with !!.
 */
package com.melnerex.desktop.recyclerview.adapter

import prinotix.client.enums.WithdrawState
import prinotix.client.models.WithdrawListItemRsp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.liji.circleimageview.CircleImageView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.recyclerview.adapter.FootAdapter
import com.melnerex.universal.utils.GlideUtils

class WithdrawRecordAdapter : FootAdapter {
    /**
     * Holds the record for every row. bindVH indexes it by adapter position, so positions must
     * stay within its size.
     */
    var arts: ArrayList<WithdrawListItemRsp>? = null
        set(value) {
            field = value
            // The size is copied into the inherited count on each assignment, and assigning null
            // throws here. Changing the list in place does not update count; only reassigning the
            // property does.
            count = value!!.size
        }
    constructor() {

    }
    /**
     * Delegates to the empty constructor, then assigns through the property so that the setter
     * also sets count.
     */
    constructor(arts: ArrayList<WithdrawListItemRsp>) : this() {
        this.arts = arts;
    }


    override fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated against parent for its layout params, with attachToRoot false
        // because RecyclerView attaches the row itself. The context comes from the base adapter.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_withdrawals_record,parent,false)
        return ViewHolder(itemView)
    }
    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        var viewHolder = holder as ViewHolder
        // The icon is chosen by comparing the channel's string value. For example, "AliPay" loads
        // the bundled tx_alipay_icon image.
        if (arts!!.get(position).thirdChannel.value == "AliPay"){
            GlideUtils.with(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon)).load(R.mipmap.tx_alipay_icon).into(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
        }
        if (arts!!.get(position).thirdChannel.value == "WeChatPay"){
            GlideUtils.with(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon)).load(R.mipmap.tx_wx_icon).into(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
        }
        // For "Unknown", the signed-in user's avatar is loaded instead, but only when both
        // userBaseInfo and its userHead are present. Otherwise nothing is loaded into the icon for
        // this row.
        if (arts!!.get(position).thirdChannel.value == "Unknown"){
            if (DataManager.userBaseInfo != null){
                if (DataManager.userBaseInfo!!.userHead != null){
                    GlideUtils.with(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon)).load(DataManager.userBaseInfo!!.userHead).into(viewHolder.itemView.findViewById<CircleImageView>(R.id.iv_icon))
                }
            }
        }
        // The nickname is the current user's and is not taken from the record, so every row shows
        // the same name. If there is no user info, the name view is left untouched.
        if (DataManager.userBaseInfo != null){
            viewHolder.itemView.findViewById<TextView>(R.id.username).text = DataManager.userBaseInfo!!.nickName
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tx_time).text = arts!!.get(position).createTime
        // The amount is shown as its toString with "元" appended. For example, an amount of 100
        // displays as "100元".
        viewHolder.itemView.findViewById<TextView>(R.id.txMoney).text = arts!!.get(position).amount.toString() + "元"
        // Each branch sets three things: the label text, the amount color and the label color.
        // AuditFailure, DrawCashFailure and their variants color both the amount and the label
        // red. DrawCashSuccess gives a gray label and Auditing a green one. The remaining states
        // use a yellow label with a black amount.
        when(arts!!.get(position).cashState){
            WithdrawState.Unkown -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "未知"
                // context!! requires the base adapter to already hold a context when a row is
                // bound.
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textYellow))
            }
            WithdrawState.Auditing -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核中"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.text_green))
            }
            WithdrawState.Cancel -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "取消"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textYellow))
            }
            WithdrawState.AuditFailure -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
            WithdrawState.DrawCashing -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现中"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textYellow))
            }
            WithdrawState.DrawCashFailure -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
            WithdrawState.DrawCashSuccess -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现成功"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textGray))
            }
            WithdrawState.DefrayingCashPay -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "待支付"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.text_black))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textYellow))
            }
            // Both refund variants reuse AuditFailure's label and colors, so a row looks the same
            // whether or not a refund happened.
            WithdrawState.AuditCashPay_Failed_Not_Refunded -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
            WithdrawState.AuditCashPay_Failed_Refunded -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "审核失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
            // Balance and account failures display exactly like DrawCashFailure.
            WithdrawState.DefrayingCashPay_Failed_Balance -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
            WithdrawState.DefrayingCashPay_Failed_Account -> {
                viewHolder.itemView.findViewById<TextView>(R.id.state).text = "提现失败"
                viewHolder.itemView.findViewById<TextView>(R.id.txMoney).setTextColor(context!!.resources.getColor(R.color.textRed))
                viewHolder.itemView.findViewById<TextView>(R.id.state).setTextColor(context!!.resources.getColor(R.color.textRed))
            }
        }
    }
    /**
     * This is the holder that creatdVH returns. bindVH casts back to it, so creatdVH must remain
     * the only source of holders for this adapter.
     */
    class ViewHolder: RecyclerView.ViewHolder {
        val iv_icon: ImageView
        val username: TextView
        val tx_time: TextView
        val txMoney: TextView
        val state: TextView

        // Views are looked up with the resource ids of the com.yshx.wukong package
        constructor(itemView: View) : super(itemView){
            iv_icon = itemView.findViewById<View>(com.yshx.wukong.R.id.iv_icon) as ImageView
            username = itemView.findViewById<View>(com.yshx.wukong.R.id.username) as TextView
            tx_time = itemView.findViewById<View>(com.yshx.wukong.R.id.tx_time) as TextView
            txMoney = itemView.findViewById<View>(com.yshx.wukong.R.id.txMoney) as TextView
            state = itemView.findViewById<View>(com.yshx.wukong.R.id.state) as TextView
        }
    }
}
