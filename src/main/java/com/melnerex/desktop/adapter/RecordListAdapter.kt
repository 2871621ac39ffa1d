/*
 * Lists account flow records in a FootAdapter. Setting arts updates the adapter's count, creatdVH
 * inflates item_fragment_record rows, and bindVH fills each row with the reason, the signed amount
 * and the time from the record at that position. bindVH reads arts with !!, so the list must be
 * set before any row is bound.
 */
package com.melnerex.desktop.adapter

import prinotix.client.models.UserFlowAmountListRsp

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.abase.util.AbDoubleTool
import com.melnerex.desktop.R
import com.melnerex.universal.recyclerview.adapter.FootAdapter
import com.melnerex.universal.utils.GlideUtils

class RecordListAdapter : FootAdapter {

    var arts: ArrayList<UserFlowAmountListRsp>? = null
        set(value) {
            // count is kept equal to the list size each time arts is assigned, including through
            // the second constructor.
            field = value
            count = this!!.arts!!.size
        }

    constructor() {

    }

    constructor(arts: ArrayList<UserFlowAmountListRsp>) : this() {
        this.arts = arts
    }

    /**
     * Holds the three text views, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val type: TextView
        val money: TextView
        val exchange_time: TextView

        init {
            type = itemView.findViewById<TextView>(com.yshx.wukong.R.id.type)
            money = itemView.findViewById<TextView>(R.id.money)
            exchange_time = itemView.findViewById<TextView>(R.id.exchange_time)
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun bindVH(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as ViewHolder
        val rsp = arts!![position]
        val requestOptions = GlideUtils.RequestOptions()
            .skipMemoryCache(true)
        holder.type.text = rsp.reason
        // Positive amounts get a leading plus and the subject color. Zero or negative ones take
        // the else branch: for example, onPrice 0 is shown in black with no plus.
        if (arts!![position].onPrice > 0) {
            holder.money.text =
                "+" + AbDoubleTool.saveTwo(arts!![position].onPrice).toString() + "元"
            holder.money.setTextColor(ContextCompat.getColor(context!!, R.color.subjectColor))
        } else {
            holder.money.text = AbDoubleTool.saveTwo(arts!![position].onPrice).toString() + "元"
            holder.money.setTextColor(Color.BLACK)
        }
        holder.exchange_time.text = arts!![position].addTime
    }

    override fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_fragment_record, parent, false)
        return ViewHolder(itemView)
    }

}
