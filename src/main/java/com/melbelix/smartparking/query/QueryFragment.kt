/*
 * Container fragment that loads a QueryContentFragment into home_fl_container, but only when
 * findChildFragment does not already return one, so repeated initView calls add no second copy.
 */
package com.melbelix.smartparking.query

import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BackMainFragment

class QueryFragment : BackMainFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }

    override fun initView() {
        super.initView()
        val preFragment = findChildFragment(QueryContentFragment::class.java)
        if (preFragment == null) {
            loadRootFragment(R.id.home_fl_container, QueryContentFragment())
        }
    }
}
