/*
 * Sets a view's layout height in pixels and reassigns the params so the view requests a new
 * layout.
 */
package unnamed

import android.view.View

fun setViewHeight(view: View, height: Int) {
    val layoutParams = view.layoutParams
    layoutParams.height = height
    view.layoutParams = layoutParams
}
