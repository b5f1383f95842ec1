/*
 * Tests GuideActivity's two starts. On the first start, three pages show, and the last page's
 * button saves guide_page_sp and opens MainActivity. On a later start, with the flag already
 * saved, it goes straight to MainActivity and finishes. Both tests read the started activity from
 * the application's record of started intents.
 */
package com.melbelix.smartparking

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GuideActivityTest : AppTest() {

    @Test
    fun lastGuidePageSavesTheFlagAndOpensMain() {
        val guide = launch(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.guide_vp)!!
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        idle()
        // After idle, instantiateItem returns the fragment the pager already holds at position 2,
        // so its view exists.
        val page = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter)
            .instantiateItem(pager, 2) as GuidePageFragment
        assertEquals(R.drawable.icon_welcome3,
            shadowOf(page.requireView().findViewById<ImageView>(R.id.guide_page_iv)!!.drawable).createdFromResId)
        click(page.requireView().findViewById(R.id.guide_page_over)!!)
        assertTrue(SpUtil.getInstance().readBoolean("guide_page_sp", false))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun secondStartGoesStraightToMain() {
        // Saved before launch, because GuideActivity reads the flag in initView.
        SpUtil.getInstance().commit("guide_page_sp", true)
        val guide = launch(GuideActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
