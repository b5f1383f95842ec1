package com.melbelix.smartparking

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.melbelix.smartparking.base.BaseActivity
import com.sysavik.mudule_base.adapter.StatePagerAdapter
import com.sysavik.mudule_base.utils.SpUtil

/**
 * Launcher: shows the three guide pages until the last page's button saves guide_page_sp, then
 * goes straight to MainActivity on every later start.
 */
class GuideActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.act_guide
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Once the last guide page has saved the flag, the pager is never built again.
        if (SpUtil.getInstance().readBoolean("guide_page_sp", false)) {
            MainActivity.startInstance(this)
            // Finished so that back from MainActivity does not return to the guide.
            finish()
            return
        }
        // Pages 0 to 2, each made from its index.
        findViewById<ViewPager>(R.id.guide_vp).adapter =
            StatePagerAdapter(supportFragmentManager, 3) { GuidePageFragment.getInstance(it) }
    }
}
