/*
 * Drives the parking search screen under Robolectric after seeding a saved city and coordinates.
 * One test follows a place name from its rows to the detail screen and the map dialog, pulls up
 * for an empty second page and checks that a new search resets paging. The other covers a blank
 * name, a place outside the saved city and a name the geocoder refuses. Rows arrive
 * asynchronously, so counts are awaited with waitFor before any row is read.
 */
package com.melbelix.smartparking.query

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.ParkingDetailActivity
import com.melbelix.smartparking.home.dialog.MapDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SearchParkingActivityTest : AppTest() {

    @Before
    fun savedLocation() {
        // Runs before each test so every search starts from the same saved city; the second test
        // expects a place outside it to give no rows.
        SpUtil.getInstance().commit("location", "杭州市")
        SpUtil.getInstance().commit("latitude", "$LAT")
        SpUtil.getInstance().commit("longitude", "$LNG")
    }

    /**
     * Every search goes through here, so the wait after the tap keeps back-to-back searches in one
     * test from being dropped.
     */
    private fun SearchParkingActivity.search(name: String) {
        findViewById<EditText>(R.id.search_ed_search)!!.setText(name)
        click(findViewById(R.id.search_tv_query)!!)
        idle(6) // the button ignores taps within 600 ms of the last
    }

    private fun SearchParkingActivity.rows() = findViewById<RecyclerView>(R.id.search_rv)!!

    /**
     * Returns the empty view's visibility constant, not the view, so asserts compare it with
     * View.GONE or View.VISIBLE.
     */
    private fun SearchParkingActivity.emptyView() = findViewById<View>(R.id.search_lr_empty)!!.visibility

    @Test
    fun placeNameListsTheLotsNearItPagedBy20() {
        val search = launch(SearchParkingActivity::class.java)
        search.search("武林广场")
        waitFor { search.rows().adapter!!.itemCount == 16 }
        val row = search.rows().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("武林广场地下停车场", row.findViewById<TextView>(R.id.item_search_tv_title)!!.text.toString())
        assertEquals("1.45千米｜ 杭州市拱墅区武林广场1号", row.findViewById<TextView>(R.id.item_search_tv_dec)!!.text.toString())
        click(row)
        // A row tap starts ParkingDetailActivity with the lot's pid as the "pid" string extra.
        assertEquals("1004", nextStarted()!!.also {
            assertEquals(ParkingDetailActivity::class.java.name, it.component!!.className)
        }.getStringExtra("pid"))
        click(row.findViewById(R.id.item_search_tv_nat)!!)
        assertTrue(search.supportFragmentManager.findFragmentByTag("dialog_map") is MapDialog)

        // All 16 lots came in the first page of 20; a pull up at the end asks page 2, which is empty.
        search.rows().scrollToPosition(15)
        idle()
        val refresh = search.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
        // 200 dp converted to pixels, so the drag covers the same distance on any screen density.
        val slop = 200 * app.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        // Down at y 300, a small move to 280, then up to 300 minus slop and release there, 10 ms
        // apart: an upward drag the refresh layout takes as a load-more pull.
        floatArrayOf(300f, 280f, 300f - slop, 300f - slop).forEachIndexed { i, y ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 3 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, action, 100f, y, 0))
        }
        waitFor { refresh.isNoMoreData }
        assertEquals(16, search.rows().adapter!!.itemCount)
        assertEquals(View.GONE, search.emptyView())

        // A new search after the load-more starts again from page 1: the new place's lots replace the rows.
        search.search("灵隐寺")
        // Waits on the first pid, not the count, since both places give 16 rows; a count of 16
        // rather than 32 then shows the rows were replaced.
        waitFor { search.mAdapter.data[0].pid == "1015" }
        assertEquals(16, search.rows().adapter!!.itemCount)

        click(search.findViewById(R.id.search_iv_back)!!)
        assertTrue(search.isFinishing)
    }

    @Test
    fun emptyNameToastsAndPlaceOutsideTheSavedCityShowsTheEmptyView() {
        val search = launch(SearchParkingActivity::class.java)
        search.search("")
        // An empty name is stopped with a toast, and the empty view stays hidden.
        assertEquals("请输入停车场名称", lastToast())
        assertEquals(View.GONE, search.emptyView())

        search.search("天安门") // in 北京市, not in the saved city
        assertEquals(View.VISIBLE, search.emptyView())
        assertEquals(0, search.rows().adapter!!.itemCount)

        search.search("武林广场")
        waitFor { search.rows().adapter!!.itemCount == 16 }
        assertEquals(View.GONE, search.emptyView())

        search.search(" ") // the geocoder refuses a blank name: the loading ends and the empty view shows
        // The latest dialog is the loading dialog; it must be closed even though the lookup
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, search.emptyView())
    }
}
