/*
 * Home tab shell that hosts HomeContentFragment in its container.
 */
package com.melbelix.smartparking.home

import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BackMainFragment

class HomeFragment : BackMainFragment(){
    override fun getLayoutRes(): Int = R.layout.frg_home

    override fun initView() {
        super.initView()
        // Skipped when a restored child already exists, so no second copy is added.
        if (findChildFragment(HomeContentFragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, HomeContentFragment())
        }
    }
}
