/*
 * Drives MainActivity's bottom bar under Robolectric. After each tap it checks that exactly one of
 * the three tab fragments is visible and that the query label's colour follows the selection. It
 * also checks that the chosen tab survives recreation and that back finishes the activity. Each
 * test first commits "readAgree" so the agreement dialog is not shown. shownTab is the shared
 * check: it counts the attached tab fragments, then finds the single one that is not hidden.
 */
package com.melbelix.smartparking

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chaychan.library.BottomBarLayout
import com.melbelix.smartparking.home.HomeFragment
import com.melbelix.smartparking.me.MineFragment
import com.melbelix.smartparking.query.QueryFragment
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTest() {

    /**
     * Tab order in the bar, so an index into this list is also the bar child index that the tests
     * tap.
     */
    private val tabs = listOf(HomeFragment::class.java, QueryFragment::class.java, MineFragment::class.java)

    @Before
    fun agreed() = SpUtil.getInstance().commit("readAgree", true)

    /** The index of the one tab fragment shown; fails when none or several are. */
    private fun shownTab(main: MainActivity): Int {
        // Exactly one fragment of each tab class must be attached; a second copy added during
        // recreate would raise this count above 3.
        assertEquals(3, main.supportFragmentManager.fragments.count { f -> tabs.any { it == f.javaClass } })
        // Each fragment is found by its class name used as the tag, so the activity must add the
        // tabs under those tags.
        val shown = tabs.indices.filter { !main.supportFragmentManager.findFragmentByTag(tabs[it].name)!!.isHidden }
        assertEquals(1, shown.size)
        return shown[0]
    }

    /**
     * Only the query tab's label is read: it is blue while tab 1 is current and grey otherwise.
     */
    private fun labelColor(main: MainActivity) = main.findViewById<TextView>(R.id.main_tv_query)!!.currentTextColor

    @Test
    fun tabsShowTheirFragmentAndBackClosesTheApp() {
        val main = launch(MainActivity::class.java)
        val bar = main.findViewById<ViewGroup>(R.id.main_bottomBar)!!
        assertEquals(3, bar.childCount)
        assertEquals(0, shownTab(main))
        val blue = ContextCompat.getColor(main, R.color.FF0098E9)
        val grey = ContextCompat.getColor(main, R.color.FF8E8E93)
        // The sequence 1, 2, 1, 0 checks a first switch, a switch away, a return to the query tab
        // and a return to home, with the query label blue only at tab 1.
        for ((tab, label) in listOf(1 to blue, 2 to grey, 1 to blue, 0 to grey)) {
            click(bar.getChildAt(tab))
            assertEquals(tab, shownTab(main))
            assertEquals(label, labelColor(main))
        }
        click(bar.getChildAt(1))
        // With the query tab showing, back finishes the activity rather than first returning to
        // the home tab.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun chosenTabSurvivesRecreate() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        click(controller.get().findViewById<ViewGroup>(R.id.main_bottomBar)!!.getChildAt(1))
        // recreate saves state and builds a new activity, so controller.get() below returns the
        // new instance, not the one tapped above.
        controller.recreate()
        idle()
        val main = controller.get()
        assertEquals(1, shownTab(main))
        // The bar's own currentItem is checked as well, so the restored selection and the shown
        // fragment must agree.
        assertEquals(1, main.findViewById<BottomBarLayout>(R.id.main_bottomBar)!!.currentItem)
        assertEquals(ContextCompat.getColor(main, R.color.FF0098E9), labelColor(main))
        // the restored tabs still switch
        click(main.findViewById<ViewGroup>(R.id.main_bottomBar)!!.getChildAt(2))
        assertEquals(2, shownTab(main))
        assertFalse(main.isFinishing)
    }
}
