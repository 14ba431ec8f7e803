/*
 * Holds the drama category list, which defaults to empty; a category's name and category may be
 * null.
 */
package com.garrilix.common.bean.drama

/** The drama categories; id -1 is the page of all dramas. */
class DramaFenleiBean(val list: List<Fenlei> = emptyList()) {
    class Fenlei(val id: Int = 0, val name: String? = null, val category: String? = null)
}
