/*
 * Displays a list of message records in a RecyclerView and puts a time separator row before each
 * message. The list constructor builds those separators from each message's receive time through
 * convert. It then assigns the merged list to msgList, whose setter keeps the inherited count in
 * step. getItemViewType maps each row to a MESSAGETEMP ordinal, creatdVH turns that ordinal into a
 * holder and layout, and bindVH casts the holder back to the class creatdVH chose, so all three
 * must stay in agreement.
 */
package com.melnerex.desktop.adapter

import prinotix.client.enums.MessageClassification
import prinotix.client.enums.MessageTemp
import prinotix.client.models.MessageDTO
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wj.ui.base.viewhoder.CustomVhoder
import com.melnerex.desktop.R
import com.melnerex.desktop.adapter.viewholder.ImageTextLinkVH
import com.melnerex.desktop.adapter.viewholder.TextVH
import com.melnerex.desktop.adapter.viewholder.WithdrawVH
import com.melnerex.desktop.utils.CommonTools
import com.melnerex.universal.recyclerview.adapter.FootAdapter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Extends FootAdapter, whose count, inflater, glide and LOADMORE members are used below.
 */
class MessageAdapter : FootAdapter {
    /**
     * Backing data for every position below count; assigning null throws, because the setter reads
     * its size with !!.
     */
    var msgList: List<MessageDTO>?=null
        set(value) {
            field = value
            count = value!!.size
        }

    /**
     * Changes the passed list in place: for n messages it ends up holding 2n items, each message
     * preceded by its separator. For example, [A, B] gives temp [sA, sB]; sA goes in at index 0,
     * then flag is 1, so sB goes in at index 2, giving [sA, A, sB, B].
     */
    @SuppressLint("SimpleDateFormat")
    constructor(msgList: MutableList<MessageDTO>) : this() {
        // now is read once, so every message is compared against the same moment for the today
        // check.
        val now = Calendar.getInstance()
        // cal is reused by convert for each parsed time.
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val shortSdf = SimpleDateFormat("HH:mm:ss")
        //插入时间分割条
        var flag=0 //用于修正新加入分割线导致的位置偏移
        var temp = ArrayList<MessageDTO>()
        for (i in 0 until msgList.size) {
            val dateStr = convert(cal, now, sdf, shortSdf, msgList[i].receiveTime) //转换日期
            // Separator rows are built with -1 ids and the formatted date string. getItemViewType
            // and bindVH recognise them by userToMessageId, userId and messageId all being -1, and
            // bindVH shows their receiveTime.
            temp.add(i, MessageDTO(-1,-1, -1, MessageClassification.SysMessage,MessageTemp.Text,null,null,null,dateStr,false))
        }
        // Each earlier insertion shifts later messages right by one, so flag adds the number of
        // separators already placed to the target index.
        for (i in temp.indices) {
            msgList.add(i+flag,temp[i])
            flag++
        }
        // Assigning through the setter also sets count to the merged size.
        this.msgList = msgList
    }
    constructor(){
    }


    /**
     * The ordinals of these constants serve as view type numbers, so reordering them changes the
     * values that getItemViewType returns and creatdVH compares against; SpaceTime marks a
     * separator row.
     */
    enum class MESSAGETEMP{
        Text,
        TextAndLink,
        Image,
        ImageAndLink,
        TextImageAndLink,
        Withdraw,
        BalanceChange,
        SpaceTime
    }

    /**
     * Formats a receive time for a separator. A time on the current calendar day becomes just its
     * clock time, such as "08:30:00", while any other day keeps the full yyyy-MM-dd HH:mm:ss form.
     */
    private fun convert(cal: Calendar, now: Calendar, sdf: SimpleDateFormat, shortSdf:SimpleDateFormat, date2: String?): String {
        // A missing receive time yields an empty separator label instead of a parse attempt.
        if (date2==null) return ""
        // The input must match yyyy-MM-dd HH:mm:ss; otherwise SimpleDateFormat.parse throws
        // ParseException.
        val date = sdf.parse(date2)
        cal.time = date!!
        //今日的时间格式：HH:mm:ss
        return if (cal[Calendar.YEAR] == now[Calendar.YEAR]
            && cal[Calendar.MONTH] == now[Calendar.MONTH] && now[Calendar.DAY_OF_MONTH] == cal[Calendar.DAY_OF_MONTH]) {
            shortSdf.format(date)
        } else { //非今日的时间格式：yyyy-MM-dd HH:mm:ss
            sdf.format(date)
        }
    }

    /**
     * Casts the holder to the class that creatdVH made for this position's view type; a holder of
     * another class throws ClassCastException.
     */
    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        val item = msgList!![position]
        // Separator rows only show their formatted time in tv_space_time.
        if (item.userToMessageId==-1L&&item.userId==-1L&&item.messageId==-1L){
            (holder as CustomVhoder).itemView.findViewById<TextView>(R.id.tv_space_time).text=item.receiveTime
        }else {
            // Titles and visibility are set per template; only the templates with a link attach a
            // click handler, which passes messageUrl to CommonTools.clickJump.
            when (item.messageTemp) {
                MessageTemp.Text -> {
                    (holder as TextVH).itemView.findViewById<TextView>(R.id.tv_title).text = "系统通知"
                    holder.itemView.findViewById<ImageView>(R.id.iv_right_go).visibility = View.INVISIBLE
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).text = item.messageContent
                }
                MessageTemp.TextAndLink -> {
                    (holder as TextVH).itemView.findViewById<TextView>(R.id.tv_title).text = "系统通知"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).text = item.messageContent
                    holder.itemView.setOnClickListener {
                        CommonTools.clickJump(item.messageUrl)
                    }
                }
                MessageTemp.Image -> {
                    (holder as ImageTextLinkVH).itemView.findViewById<TextView>(R.id.tv_title).text = "系统推送"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_right_go).visibility = View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    // Loads messageConver into iv_img through glide; binding throws if glide is
                    // still null.
                    glide!!.load(item.messageConver).into(holder.itemView.findViewById<ImageView>(R.id.iv_img))
                }
                MessageTemp.ImageAndLink -> {
                    (holder as ImageTextLinkVH).itemView.findViewById<TextView>(R.id.tv_title).text = "系统推送"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    glide!!.load(item.messageConver).into(holder.itemView.findViewById<ImageView>(R.id.iv_img))
                    holder.itemView.setOnClickListener {
                        CommonTools.clickJump(item.messageUrl)
                    }
                }
                MessageTemp.TextImageAndLink -> {
                    (holder as ImageTextLinkVH).itemView.findViewById<TextView>(R.id.tv_title).text = "系统推送"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).text = item.messageContent
                    holder.itemView.findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
                    glide!!.load(item.messageConver).into(holder.itemView.findViewById<ImageView>(R.id.iv_img))
                    holder.itemView.setOnClickListener {
                        CommonTools.clickJump(item.messageUrl)
                    }
                }
                MessageTemp.Withdraw -> {
                    (holder as WithdrawVH).itemView.findViewById<TextView>(R.id.tv_title).text = "提现通知"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).text = item.messageContent
                    holder.itemView.setOnClickListener {
                        CommonTools.clickJump(item.messageUrl)
                    }
                }
                // Reuses the WithdrawVH layout with the arrow hidden and no click handler;
                // getItemViewType maps this template to MESSAGETEMP.BalanceChange.
                MessageTemp.BalanceChannge ->{
                    (holder as WithdrawVH).itemView.findViewById<ImageView>(R.id.iv_right_go).visibility = View.INVISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = "余额变动通知"
                    holder.itemView.findViewById<TextView>(R.id.withdraw_content).text = item.messageContent
                }
                else -> {
                }
            }
        }
    }
    /**
     * Every message type inflates item_withdraw and differs only in holder class, which the casts
     * in bindVH rely on; separators use item_space_time.
     */
    override fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType==MESSAGETEMP.Text.ordinal){
            return TextVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.TextAndLink.ordinal){
            return TextVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.Image.ordinal){
            return ImageTextLinkVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.ImageAndLink.ordinal){
            return ImageTextLinkVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.TextImageAndLink.ordinal){
            return ImageTextLinkVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.Withdraw.ordinal){
            return WithdrawVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.BalanceChange.ordinal){
            return WithdrawVH(inflater!!.inflate(R.layout.item_withdraw,parent,false))
        }else if (viewType==MESSAGETEMP.SpaceTime.ordinal){
            return CustomVhoder(inflater!!.inflate(R.layout.item_space_time,parent,false))
        }else {
            // Any other view type falls back to an ImageTextLinkVH on item_news, inflated without
            // a parent.
            return ImageTextLinkVH(inflater!!.inflate(R.layout.item_news, null))
        }
    }

    /**
     * Items below count are classified from msgList, checking for a separator first and then
     * mapping the template.
     */
    override fun getItemViewType(position: Int): Int {
        if (position<count) {
            val item = msgList!![position]
            if (item.userToMessageId==-1L&&item.userId==-1L&&item.messageId==-1L){
                return MESSAGETEMP.SpaceTime.ordinal
            }else {
                return when (item.messageTemp) {
                    MessageTemp.Text -> MESSAGETEMP.Text.ordinal
                    MessageTemp.TextAndLink -> MESSAGETEMP.TextAndLink.ordinal
                    MessageTemp.Image -> MESSAGETEMP.Image.ordinal
                    MessageTemp.ImageAndLink -> MESSAGETEMP.ImageAndLink.ordinal
                    MessageTemp.TextImageAndLink -> MESSAGETEMP.TextImageAndLink.ordinal
                    MessageTemp.Withdraw -> MESSAGETEMP.Withdraw.ordinal
                    MessageTemp.BalanceChannge -> MESSAGETEMP.BalanceChange.ordinal
                    else -> LOADMORE
                }
            }
        }else{
            // Positions at or past count, and templates with no mapping, report LOADMORE.
            return LOADMORE
        }
    }


}
