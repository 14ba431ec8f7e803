/*
 * Maps layouts to hand-written bindings for the data-binding runtime, looked up by id when a view
 * is bound and by tag when only a tag is known. Each Layout pairs a resource id and name with a
 * factory, and subclasses pass their list to the constructor.
 */
package com.garrilix.common.binding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * A module's data-binding mapper, written by hand: each layout it binds, by resource id and name,
 * with the binding it makes. A bound root must carry the tag "layout/<name>_0".
 */
open class LayoutBinderMapper(private vararg val layouts: Layout) : DataBinderMapper() {

    class Layout(val id: Int, val name: String, val bind: (DataBindingComponent?, View) -> ViewDataBinding)

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        /**
         * An id that no Layout has gives null, and no tag check is made.
         */
        val layout = layouts.firstOrNull { it.id == layoutId } ?: return null
        /**
         * An untagged view throws RuntimeException; a tag for another layout fails require with
         * IllegalArgumentException.
         */
        val tag = view.tag ?: throw RuntimeException("view must have a tag")
        require(tag == "layout/${layout.name}_0") { "The tag for ${layout.name} is invalid. Received: $tag" }
        return layout.bind(component, view)
    }

    /**
     * Multi-root layouts always give null here.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    /**
     * An unknown or null tag gives 0; if two Layouts share a name, the first one wins.
     */
    override fun getLayoutId(tag: String?): Int = layouts.firstOrNull { tag == "layout/${it.name}_0" }?.id ?: 0

    override fun convertBrIdToString(localId: Int): String? = null
}
