/*
 * Shows DramaTaskBean tasks in a RecyclerView, one item_zjyjl_task row each, with the title, the
 * description and a state label. The list starts empty, so nothing shows until setData runs.
 * setData then swaps in the given list and redraws every row.
 */
package com.brivalio.v.show.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.garrilix.common.bean.drama.DramaTaskBean

/** The drama tasks: title, description and whether each is done. */
class ZjyjlBottomDialogAdapter(private val context: Context) : RecyclerView.Adapter<ZjyjlBottomDialogAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTaskTitle)
        val desc: TextView = view.findViewById(R.id.tvTaskDesc)
        val state: TextView = view.findViewById(R.id.tvTaskState)
    }

    private var tasks: List<DramaTaskBean.Task> = emptyList()

    fun setData(tasks: List<DramaTaskBean.Task>) {
        this.tasks = tasks
        // A full refresh is used because the new list may differ from the old one in both length
        // and order.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_zjyjl_task, parent, false))

    override fun getItemCount() = tasks.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = tasks[position]
        holder.title.text = task.title
        holder.desc.text = task.desc
        // A done task reads 已完成; any other task reads 去完成.
        holder.state.text = if (task.done) "已完成" else "去完成"
    }
}
