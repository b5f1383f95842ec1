/*
 * Hands a ViewPager a fixed, caller-supplied list of fragments; the adapter never creates
 * fragments itself.
 */
package com.sysavik.mudule_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

open class PageAdapter(
    fm: FragmentManager,
    var fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a replaced
     * fragments list takes effect.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
