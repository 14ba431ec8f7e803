/*
 * Data-binding adapters that scale view sizes and margins from a design baseline 360 units wide
 * and 800 units tall (excluding the status bar). Each call recomputes both factors from the
 * current screen, rounds them to two decimals, and writes the modified LayoutParams back to the
 * view so the change takes effect.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.app.AppEnvironment
import java.util.Locale

object ScreenScaleAdapters {

    // 高度缩放比例：（屏幕高度 - 状态栏高度）/ 800
    @JvmStatic
    fun getHeightScale(): Float {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(BackPressHelper.getInstance().context)
        // Formatting with %.2f under Locale.US guarantees a dot decimal separator so toFloat
        // parses; for example, a 1920 px screen minus an 80 px status bar gives 1840/800 = 2.30.
        return ("%.2f".format(Locale.US, (1f * (ScreenUtils.getScreenHeight(AppEnvironment.instance)-statusBarHeight)) / 800)).toFloat()
    }

    // 宽度缩放比例：屏幕宽度 / 360
    @JvmStatic
    fun getWidthScale(): Float {
        // For example, a 1080 px wide screen gives 1080/360 = 3.00.
        return ("%.2f".format(Locale.US, (1f * ScreenUtils.getScreenWidth(AppEnvironment.instance)) / 360)).toFloat()
    }

    /**
     * 宽高缩放
     */
    @BindingAdapter(value = arrayOf("w_width", "w_height", "h_height"), requireAll = false)
    @JvmStatic
    fun setWidthHeight(view: View, width: Int, widthHeight: Int, height: Int) {
        // Attributes not set in XML arrive as 0 and fail the > 0 checks, which leaves the existing
        // value in place.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        val widthScale = getWidthScale()
        val heightScale = getHeightScale()

        if (width > 0) {
            // For example, w_width 100 at a 3.00 width scale gives 300 px.
            layoutParams.width = (width * widthScale).toInt()
        }
        if (widthHeight > 0) {
            layoutParams.height = (widthHeight * widthScale).toInt()
        }
        // h_height is applied after w_height, so if both are given the height-scaled value wins.
        if (height > 0) {
            layoutParams.height = (height * heightScale).toInt()
        }
        view.layoutParams = layoutParams
    }

    /**
     * 按屏幕比例缩放外边距
     * @param wTopMargin  上边距（按宽度缩放）
     * @param hMargin  四周边距（按高度缩放）
     */
    @BindingAdapter(value = arrayOf("w_top_margin","h_top_margin", "h_bottom_margin","h_margin"),requireAll=false)
    @JvmStatic
    fun setMargins(view: View, wTopMargin: Int,hTopMargin: Int, hBottomMargin:Int,hMargin:Int) {
        val layoutParams = view.layoutParams
        val widthScale = getWidthScale()
        val heightScale = getHeightScale()
        // Only margin-capable params are changed; views with other layout params are left as they
        // are.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val leftMar = layoutParams.leftMargin
            val rightMar = layoutParams.rightMargin
            // h_margin takes priority: it sets all four margins from the height scale and returns,
            // so the other attributes are ignored.
            if (hMargin > 0) {
                //scaleHeight
                val margin = (hMargin * heightScale).toInt()
                layoutParams.setMargins(margin,margin,margin,margin)
                view.layoutParams = layoutParams
                return
            }
            layoutParams.leftMargin = leftMar
            layoutParams.rightMargin = rightMar
            // w_top_margin wins over h_top_margin when both are positive.
            if (wTopMargin > 0) {
                //距离 父控件上边的距离
                layoutParams.topMargin = (wTopMargin * widthScale).toInt()
            }else if (hTopMargin > 0) {
                //距离 父控件上边的距离
                layoutParams.topMargin = (hTopMargin * heightScale).toInt()
            }
            if (hBottomMargin > 0) {
                //距离 父控件下边的距离
                layoutParams.bottomMargin = (hBottomMargin * heightScale).toInt()
            }
            view.layoutParams = layoutParams
        }
    }
}
