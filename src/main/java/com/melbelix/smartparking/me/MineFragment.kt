/*
 * Holds MineContentFragment inside home_fl_container of the frg_home layout.
 */
package com.melbelix.smartparking.me

import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BackMainFragment

/**
 *我的
 */
class MineFragment : BackMainFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }

    override fun initView() {
        super.initView()
        // The lookup stops a second copy being added when the child is already present, e.g. after
        // recreation.
        if (findChildFragment(MineContentFragment::class.java) == null) loadRootFragment(
            R.id.home_fl_container,
            MineContentFragment()
        )

    }
}
