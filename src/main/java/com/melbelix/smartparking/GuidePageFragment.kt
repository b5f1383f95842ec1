/*
 * Shows one page of a three-page guide chosen by the "type" argument: pages 0 and 1 show a welcome
 * image, and page 2 also reveals a finish view. Tapping that view records guide_page_sp as true,
 * opens MainActivity and finishes the host activity.
 */
package com.melbelix.smartparking

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.melbelix.smartparking.base.BaseFragment
import com.melbelix.smartparking.home.viewmodel.HomeViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SpUtil

class GuidePageFragment : BaseFragment<HomeViewModel>() {
    companion object {
        /**
         * ivType should be 0, 1 or 2; any other value leaves the layout's default image and keeps
         * the finish view hidden.
         */
        fun getInstance(ivType: Int): GuidePageFragment {
            val guidePageFragment = GuidePageFragment()
            val args = Bundle()
            args.putInt("type", ivType)
            guidePageFragment.arguments = args
            return guidePageFragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_guide_page
    }

    override fun initView() {
        super.initView()
        val bundle = arguments
        if (bundle != null) {
            // Hidden first so that only type 2 turns it back on.
            requireView().findViewById<View>(R.id.guide_page_over).visibility = View.GONE
            when (bundle.getInt("type")) {
                0 -> run {
                    requireView().findViewById<ImageView>(R.id.guide_page_iv).setImageResource(R.drawable.icon_welcome1)
                }
                1 -> run {
                    requireView().findViewById<ImageView>(R.id.guide_page_iv).setImageResource(R.drawable.icon_welcome2)
                }
                2 -> run {
                    requireView().findViewById<View>(R.id.guide_page_over).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.guide_page_iv).setImageResource(R.drawable.icon_welcome3)
                }
            }

        }

        requireView().findViewById<View>(R.id.guide_page_over).clickWithTrigger {
            // The flag is committed before leaving, and mContext must be an Activity for the
            // finish cast to succeed.
            SpUtil.getInstance().commit("guide_page_sp",true)
            startActivity(MainActivity::class.java)
            (mContext as Activity).finish()
        }

    }
}
