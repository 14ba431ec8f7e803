/*
 * Fills a drama's title and description from the "key_drama" argument, which DramaJson parses once
 * when the view is created; nothing reloads it later.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R
import unnamed.DramaJson

/** A drama's page: the drama passed as JSON under "key_drama". */
class CsjDramaDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_drama_detail, container, false)
        // With no arguments the string is null. Whenever the parse gives null, both views keep the
        // layout's own text.
        DramaJson.fromJson(arguments?.getString("key_drama"))?.let {
            view.findViewById<TextView>(R.id.tvTitle).text = it.title
            // Shows the description, then on a new line it.total inside a fixed phrase.
            view.findViewById<TextView>(R.id.tvDesc).text = "${it.desc}\n共${it.total}集"
        }
        return view
    }
}
