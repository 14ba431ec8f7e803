/*
 * Binds a fixed list of prizes to item_lottery rows, one row per prize, showing the prize's name.
 * The prize's select flag is copied onto the row's selected state. The list is kept exactly as
 * passed in, so flags changed later on those same objects show once the adapter is notified.
 */
package com.brivalio.v.show.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.garrilix.common.bean.LotteryData

/** The nine prizes, the drawn one highlighted. */
class LotteryAdapter(private val context: Context?, private val prizes: List<LotteryData>) : RecyclerView.Adapter<LotteryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvPrize)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_lottery, parent, false))

    override fun getItemCount() = prizes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = prizes[position].name
        // The selected state is written on every bind, in both directions, so a recycled row drops
        // an earlier highlight.
        holder.itemView.isSelected = prizes[position].select
    }
}
