/*
 * Builds each page on demand from a position-to-fragment lambda instead of holding fragment
 * instances. The count is fixed at construction, and the optional titles are checked against it.
 */
package com.sysavik.mudule_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class StatePagerAdapter(
    fm: FragmentManager,
    private val fragmentCount: Int,
    private val titles: List<String>? = null,
    private val fragmentCreator: (Int) -> Fragment
) : FragmentStatePagerAdapter(fm) {
    /**
     * Fails at construction, so titles can never be too short for getCount. For example, a count
     * of 3 with two titles throws here.
     */
    init {
        if (titles != null && titles.size < fragmentCount) throw IllegalArgumentException("titles 不足")
    }
    override fun getItem(position: Int): Fragment {
        return fragmentCreator.invoke(position)
    }

    override fun getCount(): Int {
        return fragmentCount
    }

    /**
     * If no title is available, it falls back to the base implementation, which returns null.
     */
    override fun getPageTitle(position: Int) =
        if (titles == null || titles.size <= position) super.getPageTitle(position) else titles[position]

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
