/*
 * Exercises the base module's widgets inside a launched contact activity: the loading dialog, the
 * list and warning dialogs with their pick listener, the clearable edit text, the status bar
 * spacer, the list divider and a bottom dialog fragment. Views are added to the activity's content
 * view, and idle() lets them be measured and laid out before rows or sizes are read.
 */
package com.melbelix.smartparking.widget

import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.dialog.MapDialog
import com.melbelix.smartparking.me.ConactUsActivity
import com.sysavik.mudule_base.adapter.createRvAdapter
import com.sysavik.mudule_base.widget.ClearEditText
import com.sysavik.mudule_base.widget.CommDialog
import com.sysavik.mudule_base.widget.CommWarningDialog
import com.sysavik.mudule_base.widget.DividerDecoration
import com.sysavik.mudule_base.widget.StatusBarView
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class LibraryWidgetsTest : AppTest() {
    /**
     * Lazy, so only tests that touch it launch the activity; JUnit makes a new test instance per
     * test, so each test gets its own.
     */
    private val activity by lazy { launch(ConactUsActivity::class.java) }

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun loadingDialogShowsOnceAndStops() {
        // Two calls in a row reuse one dialog: the second text replaces the first, and only one
        // dialog is ever shown.
        activity.showLoading()
        activity.showLoading("再来")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        assertEquals("再来", dialog.findViewById<TextView>(R.id.dialog_loading_tv_content)!!.text.toString())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        activity.stopLoading()
        assertFalse(dialog.isShowing)
        // Showing after stopLoading brings back the same dialog instance.
        activity.showLoading()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun commDialogsStressTheLastRowAndReportThePick() {
        val picks = mutableListOf<Int>()
        // Shows the dialog and idles so its RecyclerView has laid out the rows that row() reads.
        fun comm(stressLast: Boolean) = CommDialog(activity, listOf("高德地图", "百度地图", "取消"), stressLast)
            .apply { setOnGotoListener { picks += it }; show(); idle() }
        fun CommDialog.row(i: Int) =
            findViewById<RecyclerView>(R.id.dialog_common_lv)!!.findViewHolderForAdapterPosition(i)!!.itemView
        fun View.title() = findViewById<TextView>(R.id.dialog_common_item_title)!!.currentTextColor
        fun View.line() = findViewById<View>(R.id.item_common_liner)!!.visibility

        val stressed = comm(true)
        // With stressLast the last row is red and has no divider; the other rows keep the gray
        // title and the divider.
        assertEquals(color(R.color.font_light_red2_color), stressed.row(2).title())
        assertEquals(View.GONE, stressed.row(2).line())
        assertEquals(color(R.color.bg_gray_white_color), stressed.row(0).title())
        assertEquals(View.VISIBLE, stressed.row(0).line())
        // A row tap reports its index and closes the dialog.
        click(stressed.row(1))
        assertFalse(stressed.isShowing)
        val plain = comm(false)
        assertEquals(color(R.color.bg_gray_white_color), plain.row(2).title())
        // CommDialog's cancel button closes it without reporting, so picks still holds only the
        // earlier 1.
        click(plain.findViewById(R.id.dialog_common_cancel)!!)
        assertFalse(plain.isShowing)
        assertEquals(listOf(1), picks)

        fun warning() = CommWarningDialog(activity, "确定", "内容").apply { setOnGotoListener { picks += it }; show() }
        val confirm = warning()
        assertEquals("内容", confirm.findViewById<TextView>(R.id.dialog_warning_tv_content)!!.text.toString())
        // In the warning dialog the title view acts as confirm and reports 1, while its cancel
        // reports 0.
        click(confirm.findViewById(R.id.dialog_warning_tv_title)!!)
        val cancel = warning()
        click(cancel.findViewById(R.id.dialog_common_cancel)!!)
        assertFalse(confirm.isShowing || cancel.isShowing)
        assertEquals(listOf(1, 1, 0), picks)
    }

    @Test
    fun clearEditTextShowsItsIconWithFocusAndTextAndClears() {
        val edit = ClearEditText(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(edit, ViewGroup.LayoutParams(400, 100))
        idle()
        edit.setText("abc")
        // Index 2 is the right-hand drawable; text alone, without focus, does not show it.
        assertNull(edit.compoundDrawables[2])
        assertTrue(edit.requestFocus())
        assertNotNull(edit.compoundDrawables[2])
        edit.setText("")
        assertNull(edit.compoundDrawables[2])
        edit.setText("ab")
        idle()
        var cleared = false
        edit.setClearListener { cleared = true }
        val icon = edit.compoundDrawables[2]!!
        // The tap lands in the middle of the icon: the view's width less its right padding less
        // half the icon's width, at half the height.
        val x = edit.width - edit.paddingRight - icon.bounds.width() / 2f
        // Only ACTION_UP is sent; it clears the text, calls the listener and hides the icon.
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, edit.height / 2f, 0))
        assertTrue(cleared)
        assertEquals("", edit.text.toString())
        assertNull(edit.compoundDrawables[2])
    }

    @Test
    fun statusBarViewAndDividerTakeTheirHeights() {
        val bar = StatusBarView(activity)
        FrameLayout(activity).addView(bar, ViewGroup.LayoutParams(10, 0))
        // The spacer sets its own height to the system status bar height when measured, whatever
        // height it was given.
        bar.measure(0, 0)
        val id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        assertEquals(activity.resources.getDimensionPixelSize(id), bar.layoutParams.height)

        // As the search list sets it: no line under the last row or the header.
        val rv = RecyclerView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(rv, ViewGroup.LayoutParams(400, 1000))
        // Three items plus a header give four children: header, a, b, c.
        val adapter = createRvAdapter<String>(R.layout.dialog_common_item)
            .bindToRecyclerView(rv, LinearLayoutManager(activity)).setData(mutableListOf("a", "b", "c")).build()
        adapter.addHeaderView(TextView(activity))
        rv.addItemDecoration(DividerDecoration(0, 5).apply { setDrawLastItem(false); setDrawHeaderFooter(false) })
        idle()
        val lines = (0 until rv.childCount).map { rv.layoutManager!!.getBottomDecorationHeight(rv.getChildAt(it)) }
        // With drawing off for the last row and the header, only the two middle rows get the 5 px
        // line.
        assertEquals(listOf(0, 5, 5, 0), lines)
    }

    @Test
    fun baseDialogFragmentSetsItsWindowAndShowsAfterStateSaved() {
        val dialog = MapDialog()
        dialog.show(activity.supportFragmentManager, "map")
        idle()
        // The map dialog's window sits at the bottom; its cancel view dismisses it and removes the
        // fragment.
        assertEquals(Gravity.BOTTOM, dialog.dialog!!.window!!.attributes.gravity)
        click(dialog.requireView().findViewById(R.id.dialog_map_tv_cancel)!!)
        assertFalse(dialog.isAdded)

        val controller = Robolectric.buildActivity(ConactUsActivity::class.java).setup()
        // The state is saved and the activity stopped before show(), where a plain
        // DialogFragment.show would throw; after start and resume the dialog must be found by its
        // tag and showing.
        controller.pause().saveInstanceState(Bundle()).stop()
        MapDialog().show(controller.get().supportFragmentManager, "map")
        idle()
        controller.start().resume()
        idle()
        assertTrue((controller.get().supportFragmentManager.findFragmentByTag("map") as MapDialog).dialog!!.isShowing)
    }
}
