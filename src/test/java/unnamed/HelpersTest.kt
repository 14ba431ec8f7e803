/*
 * Checks small helpers on a 360x800 dp xxhdpi screen: DateUtils in a fixed GMT+8 zone,
 * ScreenScaleAdapters' scaling of layout params, setViewHeight, and clearing the Room drama table.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.garrilix.common.app.AppEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
class HelpersTest {

    @Test
    fun dateUtilsStartOfDayAndFormatTime() {
        // Sets the JVM's default zone, which stays in force for later tests in the same JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        // 2026-12-16 10:30:15 in GMT+8
        val time = 1_797_388_215_000L
        // 10:30:15 is 37,815,000 ms, and 1,797,388,215,000 minus that gives midnight:
        // 1,797,350,400,000.
        assertEquals(1_797_350_400_000L, DateUtils.startOfDay(time))
        assertEquals("2026-12-16 10:30", DateUtils.formatTime(time, "yyyy-MM-dd HH:mm"))
        assertEquals("10:30:15", DateUtils.formatTime(time, "HH:mm:ss"))
    }

    @Test
    fun screenScaleAdaptersScaleOnlySetAttributes() {
        val view = View(RuntimeEnvironment.getApplication())
        view.layoutParams = FrameLayout.LayoutParams(11, 22).apply { setMargins(1, 2, 3, 4) }
        val widthScale = ScreenScaleAdapters.getWidthScale()
        // On this 360 dp wide, density-3 screen the width scale is exactly 3.0.
        assertEquals(3.0f, widthScale)

        // A width of 100 becomes 300 px (100 × 3); the zeros leave the height of 22 as it was.
        ScreenScaleAdapters.setWidthHeight(view, 100, 0, 0)
        assertEquals(300, view.layoutParams.width)
        assertEquals(22, view.layoutParams.height)
        // h_height is applied after w_height and wins.
        ScreenScaleAdapters.setWidthHeight(view, 0, 50, 20)
        assertEquals((20 * ScreenScaleAdapters.getHeightScale()).toInt(), view.layoutParams.height)

        // With every argument 0, the margins keep their values of 1, 2, 3 and 4.
        ScreenScaleAdapters.setMargins(view, 0, 0, 0, 0)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(listOf(1, 2, 3, 4), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
        // h_margin sets all four margins and ignores the others.
        ScreenScaleAdapters.setMargins(view, 10, 0, 30, 5)
        // With a height scale of h, every margin becomes (5 × h) rounded toward zero, whatever the
        // other arguments say.
        val margin = (5 * ScreenScaleAdapters.getHeightScale()).toInt()
        assertEquals(listOf(margin, margin, margin, margin), listOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin))
    }

    @Test
    fun setViewHeightSetsTheLayoutHeight() {
        val view = View(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(1, 1)
        setViewHeight(view, 5)
        assertEquals(5, view.layoutParams.height)
    }

    @Test
    fun deleteAllDramasEmptiesTheTable() {
        val database = AppDatabase.get(AppEnvironment.instance)
        val sql = database.openHelper.writableDatabase
        // Rows are inserted with raw SQL, so only the delete goes through the DAO.
        sql.execSQL("INSERT INTO drama (id, title) VALUES (?, ?)", arrayOf(1, "first"))
        sql.execSQL("INSERT INTO drama (id, title) VALUES (?, ?)", arrayOf(2, "second"))
        // Room rejects DAO calls on the main thread unless the database allows them, so the delete
        // runs on its own thread, and join waits for it.
        thread { database.dramaDao().deleteAllDramas() }.join()
        sql.query("SELECT COUNT(*) FROM drama").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
    }
}
