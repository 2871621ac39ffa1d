/*
 * Lists gold-coin flow records, one row per UserGoldCoinFlowAmountListRsp, through FootAdapter's
 * bindVH and creatdVH hooks. Setting arts copies its size into the inherited count. Each row shows
 * the reason, a signed amount and the time. The nested ViewHolder looks its views up once, when
 * the row is created.
 */
package com.melnerex.desktop.adapter

import prinotix.client.models.UserGoldCoinFlowAmountListRsp
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.universal.recyclerview.adapter.FootAdapter
import com.melnerex.universal.utils.GlideUtils
import java.util.ArrayList

class CoinRecordListAdapter: FootAdapter {
    var arts:ArrayList<UserGoldCoinFlowAmountListRsp>? = null
    set(value) {
        field = value
        count = arts!!.size
    }

    constructor() : super()
    constructor(arts: ArrayList<UserGoldCoinFlowAmountListRsp>) : super() {
        this.arts = arts
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val art = arts!![position]

        val options = GlideUtils.RequestOptions()
        options.skipMemoryCache(true)

        holder.type.text = art.reason
        val onPrice = art.onPrice
        // Positive amounts get a plus sign and subjectColor, so 5 shows as +5金币. Zero and negative
        // amounts print as they are in black, so -3 shows as -3金币.
        if (onPrice > 0){
            holder.money.text = "+"+onPrice.toString()+"金币"
            holder.money.setTextColor(ContextCompat.getColor(context!!, R.color.subjectColor))
        }else{
            holder.money.text = "${onPrice}金币"
            holder.money.setTextColor(Color.BLACK)
        }

        holder.exchangeTime.text = art.addTime
    }

    override fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating against parent without attaching it keeps the layout params set on the row's
        // XML root.
        val layout = LayoutInflater.from(context).inflate(R.layout.item_fragment_record, parent, false)
        return ViewHolder(layout)
    }

    class ViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        /**
         * The type id comes from com.yshx.wukong.R, not this module's R.
         */
        val type = itemView.findViewById<View>(com.yshx.wukong.R.id.type) as TextView
        val money = itemView.findViewById<View>(R.id.money) as TextView
        val exchangeTime = itemView.findViewById<View>(R.id.exchange_time) as TextView
    }
}
