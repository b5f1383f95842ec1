/*
 * Exercises the base module's helpers: the RecyclerView adapter builder, three pager adapters, the
 * Preference, extra and Weak delegates, Kotlin extensions, RxManager and DrawableUtils. Small data
 * classes and a fragment give the JSON, deep-copy and arguments checks something to work on. Each
 * check pins one rule of a helper to a worked value.
 */
package com.sysavik.mudule_base

import android.R.attr.state_enabled
import android.R.attr.state_pressed
import android.R.attr.state_selected
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.R
import com.melbelix.smartparking.me.ConactUsActivity
import com.melreza.wanandroid.delegate.Preference
import com.melreza.wanandroid.delegate.extraDelegate
import com.sysavik.mudule_base.adapter.PageAdapter
import com.sysavik.mudule_base.adapter.PageAdapterWithTitle
import com.sysavik.mudule_base.adapter.StatePagerAdapter
import com.sysavik.mudule_base.adapter.createRvAdapter
import com.sysavik.mudule_base.extend.*
import com.sysavik.mudule_base.network.RxManager
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.DrawableUtils
import io.reactivex.disposables.Disposables
import org.junit.Assert.*
import org.junit.Test

data class Inner(val n: Int)
/**
 * Holds a nested data object and a list, so deepCopy can be checked for which parts it copies.
 */
data class Outer(val inner: Inner, val tags: List<String>)

class PidFragment : Fragment() {
    /**
     * Reads the "pid" string from the fragment's arguments and falls back to "none" when there are
     * no arguments.
     */
    val pid by extraDelegate("pid", "none")
}

class LibraryHelpersTest : AppTest() {
    private val activity by lazy { launch(ConactUsActivity::class.java) }
    /**
     * Each delegate is bound to a key and a default, covering Int, String, Float and nullable
     * String values.
     */
    private var count by Preference("count", 0)
    private var name by Preference("name", "")
    private var ratio by Preference("ratio", 0.5f)
    private var nick by Preference<String?>("nick", null)
    /**
     * Starts from the block's value "first" and keeps whatever is assigned later.
     */
    private var held: String? by Weak({ "first" })

    @Test
    fun rvAdapterBuilderBindsCreatesAndClicks() {
        val rv = RecyclerView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(rv, ViewGroup.LayoutParams(400, 1000))
        var created = 0
        val clicks = mutableListOf<Int>()
        val adapter = createRvAdapter<String>(R.layout.dialog_common_item)
            .bindToRecyclerView(rv, LinearLayoutManager(activity))
            .setData(mutableListOf("a", "b"))
            .setHolderCreateBlock { _, _ -> created++ }
            .setHolderBindBlock { holder, item -> holder.setText(R.id.dialog_common_item_title, item) }
            .setOnItemClickListener { a, _, position -> assertSame(rv.adapter, a); clicks += position }
            .build()
        idle()
        assertSame(adapter, rv.adapter)
        assertEquals(listOf("a", "b"), (0..1).map { rv.getChildAt(it).findViewById<TextView>(R.id.dialog_common_item_title)!!.text.toString() })
        assertEquals(2, created)
        click(rv.getChildAt(1))
        assertEquals(listOf(1), clicks)
        // A null list is taken as empty data.
        assertTrue(createRvAdapter<String>(0).setData(null).build().data.isEmpty())
    }

    @Test
    fun pagerAdaptersRecreatePagesAndCheckTitles() {
        // The pager needs an id because its pages are fragments added into it.
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(pager, ViewGroup.LayoutParams(400, 400))
        val first = Fragment()
        val adapter = PageAdapterWithTitle(activity.supportFragmentManager, listOf(first, Fragment()), listOf("A", "B"))
        pager.adapter = adapter
        idle()
        assertEquals("B", adapter.getPageTitle(1))
        val replaced = Fragment()
        // Replacing the list and notifying removes the old page fragment and adds the new one.
        adapter.fragments = listOf(replaced, Fragment())
        adapter.notifyDataSetChanged()
        idle()
        assertTrue(replaced.isAdded && !first.isAdded)
        // PageAdapter gives POSITION_NONE for a fragment it does not hold.
        assertEquals(PagerAdapter.POSITION_NONE, PageAdapter(activity.supportFragmentManager, listOf()).getItemPosition(first))

        val fm = activity.supportFragmentManager
        // The title list must match the page count: three pages with two titles throws.
        assertThrows(IllegalArgumentException::class.java) { StatePagerAdapter(fm, 3, listOf("A", "B")) { Fragment() } }
        assertEquals("B", StatePagerAdapter(fm, 2, listOf("A", "B")) { Fragment() }.getPageTitle(1))
        assertNull(StatePagerAdapter(fm, 2) { Fragment() }.getPageTitle(1))
        // The factory is called with the position, and its result is returned as is.
        assertSame(first, StatePagerAdapter(fm, 2) { if (it == 1) first else Fragment() }.getItem(1))
    }

    @Test
    fun delegatesKeepTheirValues() {
        count = 5
        name = "停车"
        // A new delegate with the same key reads 5, so the value is stored under the key, not in
        // the delegate.
        assertEquals(5, Preference("count", 0).getValue(null, ::count))
        assertEquals("停车", name)
        ratio = 1.5f
        assertEquals(1.5f, ratio)
        nick = "小明"
        assertEquals("小明", nick)
        // An assigned null is kept: the next read gives null, not a default.
        nick = null
        assertNull(nick)
        assertEquals("1001", PidFragment().apply { arguments = Bundle().apply { putString("pid", "1001") } }.pid)
        assertEquals("none", PidFragment().pid)
        assertEquals("first", held)
        held = "second"
        assertEquals("second", held)
    }

    @Test
    fun extensionsAndBooleanExt() {
        // yes runs its block on true and no on false; otherWise gives its value when the block did
        // not run.
        assertEquals("y", true.yes { "y" }.otherWise { "n" })
        assertEquals("n", false.yes { "y" }.otherWise { "n" })
        assertEquals("n", true.no { "y" }.otherWise { "n" })
        assertEquals("y", false.no { "y" }.otherWise { "n" })

        val edit = EditText(activity).apply { setText(" a b ") }
        // textStr drops every space, turning " a b " into "ab", while noSpace only trims the ends,
        // giving "a b".
        assertEquals("ab", edit.textStr)
        assertEquals("a b", edit.noSpace)
        assertEquals("ab", TextView(activity).apply { text = " a b " }.textStr)
        // jsonStr of null is an empty string; jsonOrNull gives null for an empty string, passes
        // other strings through unquoted and serializes other objects.
        assertEquals("", null.jsonStr)
        assertEquals("""{"n":1}""", Inner(1).jsonStr)
        assertNull("".jsonOrNull)
        assertEquals("x", "x".jsonOrNull)
        assertEquals("""{"n":1}""", Inner(1).jsonOrNull)
        val outer = Outer(Inner(1), listOf("t"))
        val copy = outer.deepCopy()
        // deepCopy gives an equal object with a new nested data object but the same list instance.
        assertTrue(copy == outer && copy.inner !== outer.inner && copy.tags === outer.tags)
        val plain = Any()
        assertSame(plain, plain.deepCopy())
        var pairs = 0
        // The block runs only when both values are non-null.
        ifNotNull(1, null as String?) { _, _ -> pairs++ }
        ifNotNull(1, "a") { _, _ -> pairs++ }
        assertEquals(1, pairs)
        assertEquals("1, 2, 3", listOf(1, 2, 3).toSplitString())
        assertEquals("", listOf<Int>().toSplitString())
        assertEquals(Color.parseColor("#FF333333"), activity.getColorInt(R.color.bg_gray_white_color))
        // A fragment with no host gives 0 instead of a color.
        assertEquals(0, Fragment().getColorInt(R.color.bg_gray_white_color))
        var cast = ""
        ("s" as Any).safeCast<String> { cast += this }
        (1 as Any).safeCast<String> { cast += this }
        assertEquals("s", cast)
    }

    @Test
    fun rxManagerAndDrawables() {
        val manager = RxManager()
        val early = Disposables.empty()
        manager.add(early)
        manager.dispose()
        val late = Disposables.empty()
        // Disposables added after dispose() are disposed at once.
        manager.add(late)
        assertTrue(early.isDisposed && late.isDisposed)

        val rounded = DrawableUtils.getDrawable(Color.RED, 4, Color.BLUE)
        // The radius is given in dp and stored in pixels; the one-argument form sets only the fill
        // color.
        assertEquals(DensityUtil.dp2px(4).toFloat(), rounded.cornerRadius)
        assertEquals(Color.RED, rounded.color!!.defaultColor)
        assertEquals(Color.GREEN, DrawableUtils.getDrawable(Color.GREEN).color!!.defaultColor)
        val normal = DrawableUtils.getDrawable(Color.WHITE, 2)
        val pressed = DrawableUtils.getDrawable(Color.GRAY, 2)
        val selector = DrawableUtils.getSelector(normal, pressed)
        // The pressed drawable shows with or without the selected state, and enabled alone shows
        // the normal one.
        selector.state = intArrayOf(state_enabled, state_pressed, state_selected)
        assertSame(pressed, selector.current)
        selector.state = intArrayOf(state_enabled, state_pressed)
        assertSame(pressed, selector.current)
        selector.state = intArrayOf(state_enabled)
        assertSame(normal, selector.current)
    }
}
