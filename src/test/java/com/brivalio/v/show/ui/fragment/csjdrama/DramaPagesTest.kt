/*
 * Drives the home screen's category pager, the per-category drama lists and the episode selection
 * sheet under Robolectric against the shared test Backend, which setUp resets before every test.
 * Each test builds real activities, advances the main looper with idle so queued loads and page
 * switches land, then reads visible text out of the view tree. titles forces a layout of a drama
 * list so that its bound rows exist before they are read. The order of idle calls matters: in
 * these tests each short idle lets the next page load arrive, so the counts checked after each
 * step trace the paging.
 */
package com.brivalio.v.show.ui.fragment.csjdrama

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brivalio.v.show.R
import com.brivalio.v.show.plays.dialog.DPDramaSelectedDialog
import com.bytedance.sdk.dp.DPDrama
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.splash.activity.MainActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DramaPagesTest {

    @Before
    fun setUp() = Backend.reset()

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that window; the
     * short default lets posted results arrive, while 1500 ms gives page switches and fragment
     * creation time to finish.
     */
    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Collects the text of every TextView under group depth-first in child order, so a tab strip
     * yields its labels left to right; views that are neither text nor groups add nothing.
     */
    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is TextView -> listOf(child.text.toString())
            is ViewGroup -> texts(child)
            else -> emptyList()
        }
    }

    /**
     * A RecyclerView only creates rows during layout, so the list is measured 1000 wide and up to
     * 20000 tall, enough for every row here, and then laid out; children without tvDramaTitle are
     * dropped by mapNotNull, so only drama rows count.
     */
    private fun CsjDramaClassifyVideoFragment.titles(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 20000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.tvDramaTitle)?.text?.toString() }
    }

    @Test
    fun theMainPageShowsTheCategoriesAndTheirDramasPageByPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pager = main.get().findViewById<ViewPager>(R.id.vpHome)
        // Categories arrive asynchronously, so the test polls until the pager holds four pages:
        // the all page plus the three categories whose labels follow.
        Backend.await { idle(); (pager.adapter?.count ?: 0) == 4 }
        assertEquals(listOf("全部", "都市", "古装", "甜宠"), texts(main.get().findViewById(R.id.tabs)))
        // single requires the activity to host exactly one fragment, the home fragment whose child
        // manager owns the category pages.
        val home = main.get().supportFragmentManager.fragments.single()
        // The pager also keeps neighbouring pages alive, so the match picks the all page by its
        // isAll flag for index 0 and otherwise the page whose classifyId is "都市".
        fun page(index: Int): CsjDramaClassifyVideoFragment {
            pager.currentItem = index
            idle(1500)
            return home.childFragmentManager.fragments.map { it as CsjDramaClassifyVideoFragment }.single { it.arguments?.getBoolean("isAll") == (index == 0) && (index == 0 || it.arguments?.getString("classifyId") == "都市") }
        }
        val all = page(0)
        // Six rows is one page; the checks that follow show 12 and then 14, so pages hold six and
        // the short third page of two is the last.
        assertEquals(6, all.titles().size)
        // A full page that is not the last leaves loading on, so the third page comes too.
        idle()
        assertEquals(12, all.titles().size)
        idle()
        assertEquals(14, all.titles().size)

        // The list reaching its end loads the next page; the last one stops it.
        val city = page(1)
        // The city category has eight dramas: six on the first page, two on the second, and the
        // extra idle shows nothing more is loaded after that short page.
        assertEquals(6, city.titles().size)
        idle()
        assertEquals(listOf("总裁的隐婚妻", "逆袭人生", "重返十八岁", "闪婚老公是首富", "职场女王", "豪门千金归来", "我的冷面上司", "都市神医"), city.titles())
        idle()
        assertEquals(8, city.titles().size)

        // A tap opens the drama's page.
        val list = city.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The expected title is the second one listed, so child 0 is a row without tvDramaTitle
        // that titles skips.
        list.getChildAt(2).performClick()
        // The click starts an activity; Robolectric records its intent, and building
        // BaseReplaceFragmentActivity from that intent shows the page it names.
        val intent = shadowOf(main.get()).nextStartedActivity
        val detail = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        idle()
        assertEquals("逆袭人生", detail.findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun anEmptyCategoryShowsItsNoteAndAFailedCategoryLoadLeavesTheAllPage() {
        // The fifth category is added to the stored state before the activity starts, so it is
        // part of the first category load; it has no dramas, so its page shows only the empty
        // note.
        Backend.server.state().getAsJsonArray("drama_categories").add(JsonParser.parseString("""{"id": 4, "name": "悬疑", "category": "悬疑"}"""))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pager = main.get().findViewById<ViewPager>(R.id.vpHome)
        Backend.await { idle(); (pager.adapter?.count ?: 0) == 5 }
        pager.currentItem = 4
        idle(1500)
        val empty = main.get().supportFragmentManager.fragments.single().childFragmentManager.fragments
            .single { it.arguments?.getString("classifyId") == "悬疑" }
        // Blank TextViews are filtered out so that only the note remains.
        assertEquals(listOf("暂无短剧"), texts(empty.requireView() as ViewGroup).filter { it.isNotBlank() })

        // With maintenance on, the category request fails and a fresh MainActivity builds only the
        // all tab; that page still shows six titles, so its list does not depend on the failed
        // request.
        Backend.server.state().addProperty("maintenance", true)
        val down = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(1500)
        Backend.await { idle(); down.get().findViewById<ViewPager>(R.id.vpHome).adapter?.count == 1 }
        assertEquals(listOf("全部"), texts(down.get().findViewById(R.id.tabs)))
        idle(1500)
        val all = down.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as CsjDramaClassifyVideoFragment
        assertEquals(6, all.titles().size)
    }

    @Test
    fun theSelectionSheetPagesSixtyFiveEpisodesAndReportsATap() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<Int>()
        val sheet = DPDramaSelectedDialog()
        // 65 episodes with episode 2 current split into pages of 30, which the indicator labels
        // 1-30, 31-60 and 61-65; status 1 gives the text 未完结.
        sheet.setData(DPDrama(title = "凤归朝", total = 65, status = 1), setOf(1, 2, 3), 2)
        sheet.setListener(object : DPDramaSelectedDialog.OnDramaSelectedListener {
            override fun onDramaSelected(episode: Int) { picked += episode }
        })
        sheet.show(activity.supportFragmentManager, "episodes")
        idle()
        val root = sheet.requireView()
        assertEquals(listOf("凤归朝", "第2集｜共65集 未完结"), listOf(R.id.tvTitle, R.id.tvDesc).map { root.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("1-30", "31-60", "61-65"), texts(root.findViewById(R.id.indicator)))
        val pager = root.findViewById<ViewPager>(R.id.vpDPDrama)
        // The pager's children are the grids of its live pages; child 0 is the first page, laid
        // out here so that its cells exist.
        val firstPage = pager.getChildAt(0) as RecyclerView
        firstPage.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        firstPage.layout(0, 0, 900, 5000)
        assertEquals(30, firstPage.adapter!!.itemCount)
        // Positions are zero-based and episodes start at 1, so child 4 reports episode 5.
        firstPage.getChildAt(4).performClick()
        assertEquals(listOf(5), picked)

        // New data while shown, on the last page, replaces the pages; after a dismiss it waits for
        // the next showing.
        pager.currentItem = 2
        idle()
        // The total drops to 40 while the pager sits on page 2, which no longer exists; the pages
        // are rebuilt as 1-30 and 31-40, checked as sorted item counts 10 and 30.
        sheet.setData(DPDrama(title = "凤归朝", total = 40, status = 1), setOf(1), 1)
        idle()
        assertEquals(listOf(10, 30), (0 until pager.childCount).map { (pager.getChildAt(it) as RecyclerView).adapter!!.itemCount }.sorted())
        sheet.dismiss()
        idle()
        // Data set while dismissed takes effect on the next show, so the description reads episode
        // 1 of 5 and status 0 gives 已完结.
        sheet.setData(DPDrama(title = "逆袭人生", total = 5, status = 0), setOf(1), 1)
        sheet.show(activity.supportFragmentManager, "episodes")
        idle()
        assertEquals("第1集｜共5集 已完结", sheet.requireView().findViewById<TextView>(R.id.tvDesc).text.toString())
    }
}
