/*
 * Base for fragments that inflate the layout from getLayoutRes, create a fragment-scoped ViewModel
 * of type T, and pass setup to subclasses through initView and loadData. Creation runs in this
 * order: onAttach stores the context, onCreateView inflates the layout and builds viewModel,
 * onActivityCreated calls both initView overloads, and the lazy first-visible callback decides
 * whether loadData runs. Flags keep loadData to one run per view, and onDestroyView resets them.
 * The fragment also offers loading-dialog helpers, Intent shortcuts and launchers for map
 * navigation.
 */
package com.melbelix.smartparking.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.melbelix.smartparking.utils.ToastUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment<T : BaseViewModel> : SupportFragment() {

    protected var isNoViewpager = false
    protected var isLazyLoad = true
    protected var contentView: View? = null
    protected var isViewVisiable = false
    protected lateinit var mContext: Context
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set once loadData has started for the current view, which blocks a second lazy load until
     * onDestroyView clears it.
     */
    protected var isDataAdd = false
    /**
     * A single dialog instance, shared by showLoading and stopLoading and dismissed in
     * onDestroyView.
     */
    private val mLoadingDialogInter = LoadingDialogGifImpl()

    protected var isPrepared = false
    lateinit var viewModel: T


    /** 获取T的class实例 */
    private fun getTClass(): Class<T> {
        // Reads the first type argument of the immediate superclass, so it only resolves when the
        // concrete fragment extends BaseFragment directly with a concrete class for T; e.g. class
        // MapFragment : BaseFragment<MapViewModel>() yields MapViewModel::class.java.
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<T>
    }

    override fun onAttach(context: Context) {
        // Stored before any other callback because the dialog and Intent helpers read it; since it
        // is lateinit, those helpers must not run before attach.
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(getLayoutRes(), container, false)
        // A view that already has a parent cannot be returned as the fragment root, so it is
        // detached first.
        if (contentView?.parent != null) {
            (contentView?.parent as ViewGroup).removeView(contentView)
        }
        // ViewModelProvider(this) scopes the ViewModel to this fragment rather than to its
        // activity.
        viewModel = ViewModelProvider(this).get(getTClass())

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initView(savedInstanceState)
    }

    private fun load() {
        isDataAdd = true
        loadData()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        isPrepared = true
        if (isLazyLoad) {
            // With the default flags, which are all false, the first lazy callback loads, and
            // after that isDataAdd prevents repeats; when isLazyLoad is false, the flags are
            // ignored and the data loads unconditionally.
            if (!isNoViewpager && !isViewVisiable && !isDataAdd) {
                load()
            }
        } else {
            load()
        }
    }

    abstract fun getLayoutRes(): Int

    open fun initView() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun loadData() {}

    /**
     * 便于统一配置loading弹窗，添加描述文字
     * @param titleTip
     */
    fun showLoading(titleTip: String) = mLoadingDialogInter.showLoadingDialog(mContext, titleTip)

    /**
     * 便于统一配置loading弹窗
     * 不添加描述文字
     */
    fun showLoading() = mLoadingDialogInter.showLoadingDialog(mContext)

    fun stopLoading() = mLoadingDialogInter.dismissLoadingDialog()

    override fun onDestroyView() {
        // Resetting these flags lets a view recreated for this same instance load its data again
        // through onLazyInitView.
        contentView = null
        isPrepared = false
        isViewVisiable = false
        isDataAdd = false
        isNoViewpager = false
        mLoadingDialogInter.dismissLoadingDialog()
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    /** 是否注册Eventbus */
    open fun isRegistEvent(): Boolean {
        return false
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    protected fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, null, requestCode)
    }

    protected fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(mContext, cls)
        // Extras are copied only when a bundle is given; a null bundle starts the activity without
        // extras.
        bundle?.apply {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(mContext, cls)
        bundle?.apply {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }


    fun goBaiduMap(latitude: String, longtitude: String, address: String) {
        // If the Baidu Map package is missing, a short toast says it is not installed and nothing
        // is launched.
        if (SystemUtil.isInstallApk(mContext, "com.baidu.BaiduMap")){
            try {
                // The address is encoded so that its own reserved characters stay in the name; the '|'
                // separates latlng from name in the destination field.
                val uri = Uri.parse("baidumap://map/direction?destination=latlng:$latitude,$longtitude|name:${Uri.encode(address)}&mode=driving")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            } catch (e: Exception) {
                // A failure to start the map activity is logged and is not thrown to the caller.
                Log.e("goError",e.message!!)
            }
        }else{
            ToastUtil.showShort("您尚未安装百度地图")
        }

    }

    fun goGaodeMap(latitude: String, longtitude: String, address: String) {
        // Follows the same flow as goBaiduMap, but for the Gaode package and its navigation URI,
        // which takes lat and lon as separate parameters.
        if (SystemUtil.isInstallApk(mContext, "com.autonavi.minimap")) {
            try {
                // The address is encoded, and dev=0 is passed as is.
                val uri = Uri.parse("androidamap://navi?sourceApplication=&poiname=${Uri.encode(address)}&lat=$latitude&lon=$longtitude&dev=0")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivity(intent)
            } catch (e: Exception) {
                Log.e("goError",e.message!!)
            }
        } else {
            ToastUtil.showShort("您尚未安装高德地图")
        }

    }


}
