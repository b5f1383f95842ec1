/*
 * Base for the app's tab fragments. It inflates the layout from getLayoutRes, calls initView once
 * the activity exists, and runs loadData either at once or lazily when the fragment is both
 * created and visible. The host activity must implement OnBackToFirstListener. Back presses pop
 * child fragments first, then either finish the activity from a root tab or ask the host to return
 * to the first fragment. One loading dialog is shared by showLoading and stopLoading and is
 * dismissed along with the view.
 */
package com.melbelix.smartparking.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melbelix.smartparking.home.HomeFragment
import com.melbelix.smartparking.me.MineFragment
import com.melbelix.smartparking.query.QueryFragment
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import me.yokeyword.fragmentation.SupportFragment

abstract class BackMainFragment : SupportFragment() {

    abstract fun getLayoutRes(): Int
    protected lateinit var mContext: Context
    private var isVisvable = false
    private var isViewCreate = false
    /**
     * When true, loadData waits for both a created view and a visible hint; a subclass can set it
     * false to load directly in onActivityCreated.
     */
    protected var isLazy = true
    protected var _mBackToFirstListener: OnBackToFirstListener? = null
    private val mLoadingDialogInter = LoadingDialogGifImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutRes(), container, false)
        (view?.parent as ViewGroup?)?.removeView(view)
        isViewCreate = true
        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        if (isLazy) {
            // Loads now only if setUserVisibleHint(true) arrived before the view existed;
            // otherwise a later visible hint triggers it.
            lazyLoad()
        } else {
            loadData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isLazy) {
            isVisvable = isVisibleToUser
            lazyLoad()
        }
    }

    open fun initView() {

    }

    open fun loadData() {

    }

    fun showLoading(titleTip: String) {
        mLoadingDialogInter.showLoadingDialog(mContext, titleTip)
    }

    fun showLoading() {
        mLoadingDialogInter.showLoadingDialog(mContext)
    }

    fun stopLoading() {
        mLoadingDialogInter.dismissLoadingDialog()

    }

    override fun onDestroyView() {
        mLoadingDialogInter.dismissLoadingDialog()
        super.onDestroyView()

    }

    private fun lazyLoad() {
        if (isVisvable && isViewCreate) {
            // Both flags are cleared, so loadData runs once per created view; hiding and showing
            // the fragment again does not reload.
            isViewCreate = false
            isVisvable = false
            loadData()
        }
    }

    override fun onAttach(context: Context) {
        // showLoading relies on this lateinit value, so it can only be used after attach.
        mContext = context
        super.onAttach(context)

        if (context is OnBackToFirstListener) {
            _mBackToFirstListener = context
        } else {
            // Attaching to a host without the listener fails at once.
            throw RuntimeException(context.toString() + " must implement OnBackToFirstListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        _mBackToFirstListener = null
    }

    override fun onBackPressedSupport(): Boolean {
        // More than one child entry means a child can be popped; with one or none, the fragment
        // itself decides.
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
        } else {
            if (this is HomeFragment || this is MineFragment || this is QueryFragment) {
                    _mActivity.finish()
            } else {
                _mBackToFirstListener?.onBackToFirstFragment()
            }

        }
        // Always consumes the back press, so the activity's default back handling never runs.
        return true
    }

    interface OnBackToFirstListener {
        fun onBackToFirstFragment()
    }
}
