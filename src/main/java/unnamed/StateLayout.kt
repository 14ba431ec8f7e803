/*
 * Overlays a centred empty-state label on the frame's other children; showing content only hides
 * the label.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/** The list's content, or a note that it is empty. */
class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val empty = TextView(context).apply {
        text = "暂无短剧"
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        // Added in init, so children inflated from XML come after it and draw above it.
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showContent() {
        empty.visibility = View.GONE
    }

    fun showEmpty() {
        empty.visibility = View.VISIBLE
        // Lifts the label over those children each time it shows.
        empty.bringToFront()
    }
}
