/*
 * Base for the app's activities. It gives each one a fixed creation order, a shared loading
 * dialog, keyboard dismissal on touches, and helpers for starting activities and launching map
 * navigation. onCreate calls beforeContentView, sets the layout when getLayoutId is non-zero,
 * forces portrait and sets up the status bar. It then calls initView and initData, so subclasses
 * can rely on the content view existing in those two. The input method manager is fetched lazily
 * and reused. Each map helper first checks that its target package is installed before building
 * the navigation URI.
 */
package com.melbelix.smartparking.base

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.melbelix.smartparking.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import io.reactivex.disposables.CompositeDisposable
import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity : SupportActivity() {

    /**
     * Returns this activity, so dialogs and package checks use the activity as their context.
     */
    val mContext: BaseActivity
        get() = this
    var imm: InputMethodManager? = null
    var immersionBar: ImmersionBar?=null

    private val mLoadingDialogInter = LoadingDialogGifImpl()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContentView()
        // An id of 0 skips setContentView and leaves the content to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        try {
            // Any exception from setting the orientation is swallowed so that creation continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }

        initStatusBar()
        initView(savedInstanceState)
        initData()
    }

   /**
    * On down and move events, the keyboard is hidden when SystemUtil judges the touch to be away
    * from the focused view. Those events then dispatch normally. Other actions are offered to the
    * window first, then to onTouchEvent.
    */
   override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN || ev?.action == MotionEvent.ACTION_MOVE) {
            // Without a focused view there is no keyboard target, so the hide check is skipped.
            val view: View? = this.currentFocus
            if (view!=null){
                if (SystemUtil.isShouldHideInput(view, ev)) {
                    hideSoftKeyBoard()
                }
            }

            return super.dispatchTouchEvent(ev)
        }
        // Other actions, such as up or cancel, go to the window's view hierarchy first and fall
        // back to onTouchEvent when unhandled.
        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return onTouchEvent(ev)
    }


    protected fun startActivity(cls: Class<*>) {
        this.startActivity(cls, null)
    }

    protected fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        this.startActivityForResult(cls, null, requestCode)
    }

    /**
     * Builds an explicit intent for cls, and a null bundle adds no extras; the two-argument
     * overload passes null here.
     */
    protected fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        this.startActivityForResult(intent, requestCode)
    }

    /**
     * Same as the result variant but without a request code; startActivity(cls) passes a null
     * bundle.
     */
    protected fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        this.startActivity(intent)
    }

    abstract fun getLayoutId(): Int

    open fun initData() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun beforeContentView() {}

    open fun initStatusBar(){
        try {
            immersionBar = ImmersionBar.with(this)
            // Requests dark status bar font and passes 0.4f as the alpha argument; any failure
            // during setup is ignored.
            immersionBar?.statusBarDarkFont(true,0.4f)
            immersionBar?.init()
        } catch (e: Exception) {
        }

    }

    private fun hideSoftKeyBoard() {
        // Does nothing when no view has focus; the flags value 0 requests no special hiding
        // behaviour.
        if (this.currentFocus != null) {
            val localView = this.currentFocus
            if (imm==null){
                // Fetched once and cached in imm for later calls.
                imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            imm?.hideSoftInputFromWindow(localView?.windowToken, 0)
        }
    }

    /**
     * The keyboard is hidden before teardown and the loading dialog dismissed. All tracked
     * disposables are disposed before super.onDestroy.
     */
    override fun onDestroy() {
        hideSoftKeyBoard()
        mLoadingDialogInter.dismissLoadingDialog()
        compositeDisposable.dispose()
        super.onDestroy()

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
    fun goBaiduMap(latitude: String, longtitude: String, address: String) {
        if (SystemUtil.isInstallApk(
                mContext,
                "com.baidu.BaiduMap"
            )
        ) {
            try {
                // Example: latitude "22.5", longtitude "113.9" and address "A B" give
                // destination=latlng:22.5,113.9|name:A%20B&mode=driving. Only the address is
                // encoded, so the coordinates must already be URI-safe text.
                val uri = Uri.parse(
                    "baidumap://map/direction?destination=latlng:$latitude,$longtitude|name:${Uri.encode(address)}&mode=driving"
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                // A failed launch, such as no activity handling the URI, is logged and not shown
                // to the user.
                Log.e(
                    "goError",
                    e.message!!
                )
            }
        } else {
                // Reached only when the package check fails.
                ToastUtil.showShort("您尚未安装百度地图")
        }
    }

    fun goGaodeMap(latitude: String, longtitude: String, address: String) {
        if (SystemUtil.isInstallApk(
                mContext,
                "com.autonavi.minimap"
            )
        ) {
            try {
                // Here latitude and longitude go in separate lat and lon parameters, and poiname
                // carries the encoded address.
                val uri = Uri.parse(
                    "androidamap://navi?sourceApplication=&poiname=${Uri.encode(address)}&lat=$latitude&lon=$longtitude&dev=0"
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                // As in goBaiduMap, a failed launch is only logged.
                Log.e(
                    "goError",
                    e.message!!
                )
            }
        } else {
            ToastUtil.showShort("您尚未安装高德地图")
        }
    }

}
