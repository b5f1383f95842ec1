/*
 * Hosts three root tabs (home, query and mine) in one container and switches between them from a
 * bottom bar. mFragments holds the fragments in tab order, built fresh on first start or looked up
 * after recreation, and each tab change shows the new fragment and hides the old one. The current
 * and previous tab indices are saved in the instance state and replayed on restore, and the middle
 * tab's separate label is recolored when that tab is selected.
 */
package com.melbelix.smartparking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chaychan.library.BottomBarItem
import com.chaychan.library.BottomBarLayout
import com.melbelix.smartparking.base.BackMainFragment
import com.melbelix.smartparking.base.BaseViewModelActivity
import com.melbelix.smartparking.home.HomeFragment
import com.melbelix.smartparking.home.viewmodel.MainViewModel
import com.melbelix.smartparking.me.MineFragment
import com.melbelix.smartparking.query.QueryFragment

import me.yokeyword.fragmentation.SupportFragment

class MainActivity : BaseViewModelActivity<MainViewModel>(), BackMainFragment.OnBackToFirstListener {
    override fun onBackToFirstFragment() {

    }

    /**
     * Tab positions 0 to 2, kept so they can be written to and read back from the saved state.
     */
    private var index: Int = 0
    private var previousPosition: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private val mFragments = ArrayList<SupportFragment>(3)

    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            ?.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing HomeFragment means a fresh start, so all three fragments are loaded with
        // position 0 shown; otherwise the fragments restored by the library are looked up in the
        // same order.
        val firstFragment = findFragment(HomeFragment::class.java)
        if (firstFragment == null) {
            mFragments.add(HomeFragment())



            mFragments.add(QueryFragment())
            mFragments.add(MineFragment())
            loadMultipleRootFragment(R.id.main_fl_content, 0, mFragments[0], mFragments[1], mFragments[2])

        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            mFragments.add(firstFragment)
            val queryFragment = findFragment(QueryFragment::class.java)

            mFragments.add(queryFragment)
            val mineFragment = findFragment(MineFragment::class.java)
            mFragments.add(mineFragment)


        }

        // The middle title is empty and its two icons are the same; its label is the separate
        // main_tv_query view, which the listener colors.
        val titles = arrayOf("首页", "", "我的")
        val selectedIcons = intArrayOf(R.mipmap.icon_home_select, R.mipmap.icon_query, R.mipmap.icon_mine_select)
        val defaultIcons = intArrayOf(R.mipmap.icon_home_deafult, R.mipmap.icon_query, R.mipmap.icon_mine_deafult)


        // The range 0..2 must match the three arrays and the indices of mFragments.
        for (i in 0..2) {
            val item = BottomBarItem.Builder(this)
                .titleTextSize(11)
                .titleNormalColor(R.color.FF8E8E93)
                .itemPadding(5)
                .unreadTextColor(R.color.white)
                .titleSelectedColor(R.color.FF0098E9)
                .unreadNumThreshold(99) //设置未读数阈值
                .create(defaultIcons[i], selectedIcons[i], titles[i])
            findViewById<BottomBarLayout>(R.id.main_bottomBar).addItem(item)
        }
        // For example, moving from tab 0 to tab 1 shows QueryFragment, hides HomeFragment and
        // turns main_tv_query to FF0098E9; selecting any other tab sets it back to FF8E8E93.
        findViewById<BottomBarLayout>(R.id.main_bottomBar).setOnItemSelectedListener { bottomBarItem, previousPosition, currentPosition ->
            this@MainActivity.previousPosition = previousPosition
            showHideFragment(mFragments[currentPosition], mFragments[previousPosition])
            if (currentPosition == 1){
                findViewById<TextView>(R.id.main_tv_query).setTextColor(ContextCompat.getColor(mContext,R.color.FF0098E9))
            }else{
                findViewById<TextView>(R.id.main_tv_query).setTextColor(ContextCompat.getColor(mContext,R.color.FF8E8E93))
            }
        }
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        index = findViewById<BottomBarLayout>(R.id.main_bottomBar).getCurrentItem()
        outState.putInt("index", index)
        outState.putInt("previousPosition", previousPosition)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing key reads as 0, and initView must already have filled mFragments for these
        // indices to resolve.
        index = savedInstanceState.getInt("index")
        previousPosition = savedInstanceState.getInt("previousPosition")
        findViewById<BottomBarLayout>(R.id.main_bottomBar).setCurrentItem(index)
        showHideFragment(mFragments[index], mFragments[previousPosition])
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onBackPressedSupport() {
        // After the base handling, more than one back-stack entry pops one; otherwise the activity
        // finishes with its exit transition.
        super.onBackPressedSupport()
        val fragmentManager = supportFragmentManager
        val count = fragmentManager.backStackEntryCount
        if (count > 1) {
            pop()
        } else {
            ActivityCompat.finishAfterTransition(this)
        }
    }




    companion object {
        fun startInstance(mContext: Context) {
            val intent = Intent(mContext, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the existing task so MainActivity becomes
            // its only activity, and it also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }
}
