/*
 * Shows one page of a drama's episodes as text cells: count cells numbered from startIndex.
 * PageRange describes such a page for the tabs. The setters only store their values, so rows
 * already on screen change only after the caller notifies the adapter. The drama passed in is held
 * but not read.
 */
package com.brivalio.v.show.plays.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.bytedance.sdk.dp.DPDrama

/** A page of the tabs: its episode numbers. */
class PageRange(val index: Int, val count: Int, val label: String)

/**
 * Episodes startIndex .. startIndex + count - 1 of a drama: the playing one highlighted, locked
 * ones greyed with a lock; in select mode a tap reports the episode.
 */
class DramaDialogAdapter(
    private val context: Context,
    private val drama: DPDrama,
    private val startIndex: Int,
    private val count: Int
) : RecyclerView.Adapter<DramaDialogAdapter.Holder>() {

    interface DramaItemClickListener {
        fun onDramaItemClick(position: Int, episode: Int)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var playing = 0
    private var unlocked: Set<Int> = emptySet()
    private var selectMode = 0
    private var listener: DramaItemClickListener? = null

    fun setPlayingEpisode(episode: Int) {
        playing = episode
    }

    fun setUnlockedEpisodes(episodes: Set<Int>) {
        unlocked = episodes
    }

    fun setSelectMode(mode: Int) {
        selectMode = mode
    }

    fun setItemClickListener(listener: DramaItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_drama_episode, parent, false) as TextView)

    override fun getItemCount() = count

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Example: startIndex 11 at position 3 is episode 14. With playing 14 and unlocked {12},
        // it shows "14" selected in #333333, while 13 shows "13 锁" in #AAAAAA.
        val episode = startIndex + position
        holder.text.text = if (episode in unlocked || episode == playing) "$episode" else "$episode 锁"
        holder.text.isSelected = episode == playing
        holder.text.setTextColor(Color.parseColor(if (episode in unlocked || episode == playing) "#333333" else "#AAAAAA"))
        // selectMode is read at click time, so changing it works without rebinding. The listener
        // reports both the adapter position and the episode number.
        holder.text.setOnClickListener { if (selectMode == 1) listener?.onDramaItemClick(position, episode) }
    }
}
