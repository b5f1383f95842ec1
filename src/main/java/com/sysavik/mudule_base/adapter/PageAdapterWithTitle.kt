/*
 * Adds a tab title list to PageAdapter. Each title is indexed the same way as the fragments.
 */
package com.sysavik.mudule_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

@Deprecated(message = "Use StatePagerAdapter", replaceWith = ReplaceWith("StatePagerAdapter()"))
class PageAdapterWithTitle(
    fm: FragmentManager,
    fragments: List<Fragment>,
    var titles: List<String>
) : PageAdapter(fm, fragments) {

    /**
     * Titles are read by position with no bounds check. If titles is shorter than fragments, an
     * index exception is thrown when a later tab asks for its title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
