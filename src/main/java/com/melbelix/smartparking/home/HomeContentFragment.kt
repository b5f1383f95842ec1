/*
 * Shows the home screen: a fixed map header above a pull-to-refresh list of parking lots, both
 * filled from the device location. initView() first gets the service agreement accepted, then
 * initLocation() asks for location permission and starts the AMap client. Each fix reaches
 * onLocationChanged(), which saves latitude, longitude and city in SpUtil and calls requestData().
 * requestData() reads those saved coordinates and asks HomeViewModel for the paged list and, until
 * one has arrived, the nearby lots. loadData() observes the nearby results and places one map
 * marker per lot; tapping a marker or a row opens ParkingDetailActivity with the lot's pid.
 */
package com.melbelix.smartparking.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseRefreshFragment
import com.melbelix.smartparking.home.adapter.HomeAdapter
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.home.dialog.MapDialog
import com.melbelix.smartparking.home.dialog.ServiceAgreementDialog
import com.melbelix.smartparking.home.viewmodel.HomeViewModel
import com.melbelix.smartparking.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Implements AMapLocationListener itself, so initLocation() registers the fragment as the client's
 * callback and fixes arrive in onLocationChanged().
 */
class HomeContentFragment : BaseRefreshFragment<HomeViewModel, ParkingListBean.DataBean>(), AMapLocationListener {
    /**
     * The map view lives in the list header, not the fragment layout, and gets its lifecycle calls
     * forwarded from onResume, onPause, onSaveInstanceState and onDestroyView.
     */
    private var mMapView: TextureMapView? = null
    private var aMap: AMap? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Created only in initLocation(), so it stays null until the agreement is accepted, and
     * startLocation() does nothing before then.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    //定位是否成功
    private var isLocationSuc = false
    /**
     * Set once a nearby-parking result arrives, so later refreshes and load-mores fetch only the
     * paged list.
     */
    private var isLocationNearBySuc = false

    override fun initRefreshView(): RecyclerView {
        val homeRv: RecyclerView = requireView().findViewById(R.id.home_rv)
        homeRv.layoutManager = LinearLayoutManager(mContext)
        // The 1dp divider skips the last row and the header/footer, so no line is drawn under the
        // map header.
        val itemDecoration = DividerDecoration(ContextCompat.getColor(mContext, R.color.FFF0F0F0), DensityUtil.dp2px(1f))
        itemDecoration.setDrawLastItem(false)
        itemDecoration.setDrawHeaderFooter(false)
        homeRv.addItemDecoration(itemDecoration)
        return homeRv
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_layout)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Inflated against the RecyclerView with attachToRoot false so layout params resolve,
        // while the adapter is what actually attaches the header.
        val headerView: View = layoutInflater.inflate(R.layout.view_home_header, requireView().findViewById(R.id.home_rv), false)
        mAdapter.addHeaderView(headerView)
        mMapView = headerView.findViewById(R.id.view_home_header_mMapView)
        // The map view must get onCreate with the saved state before its map is read on the next
        // lines.
        mMapView?.onCreate(savedInstanceState)

        //设置个人位置SDK默认的ui,如果设置了不自定义个人位置icon，则无需自定义locationStyle
        val style = MyLocationStyle()
        style.myLocationType(4)
        val icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker)
        style.myLocationIcon(icon)
        style.interval(2000)

        aMap = mMapView?.map
        aMap?.myLocationStyle = style//设置定位蓝点的Style
        aMap?.isMyLocationEnabled = true
        //定位图标位置显示（负数向下移动logo）
        aMap?.uiSettings?.logoBottomMargin = -50
        //地图旋转手势
        aMap?.uiSettings?.isRotateGesturesEnabled = false
        //地图双指缩放手势
        aMap?.uiSettings?.isZoomGesturesEnabled = false
        //缩放按钮是否显示
        aMap?.uiSettings?.isZoomControlsEnabled = false
        //比例尺控件是否显示
        aMap?.uiSettings?.isScaleControlsEnabled = false
        //用来处理单个触摸点事件是否可以移动当地图。默认是触摸移动地图，false表示手势不可用（缩放和移动均不可用）
        aMap?.uiSettings?.isScrollGesturesEnabled = false
        //表示当双指放大缩小时，地图放大或缩小的中心点是否改变。true表示缩放后地图的中心点是当前屏幕的中间点，false表示缩放后的地图的中心点是开始放大或缩小的地方。默认是false
        aMap?.uiSettings?.isZoomInByScreenCenter = false
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
        //绑定 Marker 点击事件
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                //跳转到停车场详情
                var pid = ""
                // Markers carry the pid in their title as name + "[pid]" + pid (set in loadData).
                // For example "Lot A[pid]42" splits into ["Lot A", "42"], giving pid "42"; a name
                // that itself contains "[pid]" gives more than two parts, leaves pid empty and
                // shows the toast.
                val title: String? = marker?.title
                if (title != null && title.contains("[pid]")) {
                    val parts: List<String> = title.split("[pid]")
                    if (parts.size == 2) {
                        pid = parts.get(1)
                    }
                }
                if (pid.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("pid", pid)
                    startActivity(ParkingDetailActivity::class.java, bundle)
                } else {
                    ToastUtil.showShort("数据异常")
                }
                // Returning true consumes the tap, so the map's default marker handling does not
                // run after the detail screen opens.
                return true
            }
        })
    }

    override fun createAdapter(): BaseQuickAdapter<ParkingListBean.DataBean, BaseViewHolder> {
        val adapter = HomeAdapter(data)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: ParkingListBean.DataBean? = mAdapter.getItem(position)
                val bundle = Bundle()
                // If the item is null, the bundle carries a null pid.
                bundle.putString("pid", item?.pid)
                startActivity(ParkingDetailActivity::class.java, bundle)
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: ParkingListBean.DataBean? = mAdapter.getItem(position)
                when (view.id) {
                    R.id.item_home_tv_nat -> {
                        val mapDialog = MapDialog()
                        // The dialog reports the chosen app as 1 or 2; any other value does
                        // nothing.
                        mapDialog.callBack = { mapType: Int ->
                            when (mapType) {
                                1 -> {//高德
                                    goGaodeMap(item?.lat.toString(), item?.lng.toString(), item?.address.toString())
                                }
                                2 -> {//百度
                                    goBaiduMap(item?.lat.toString(), item?.lng.toString(), item?.address.toString())
                                }
                            }
                        }
                        mapDialog.show(childFragmentManager, "dialog_map")
                    }
                }
            }
        })
        return adapter
    }


    override fun requestData() {
        if (SystemUtil.isLocationServicesAvailable(mContext)) {
            val locationTv: TextView = requireView().findViewById(R.id.home_tv_location)
            // Location is only restarted while the label still reads 正在定位; once
            // onLocationChanged() has replaced it with a city, a refresh reuses the stored
            // coordinates.
            if (locationTv.text.toString() == "正在定位") {
                startLocation()
            }
            // Stays false until the first successful fix, so a pull-to-refresh before that only
            // closes nothing and requests nothing.
            if (isLocationSuc) {
                val latitude: String = SpUtil.getInstance().readString("latitude").toString()
                val longitude: String = SpUtil.getInstance().readString("longitude").toString()
                //获取停车场列表
                viewModel.getParkingList(latitude, longitude, page.toString(), pageSize.toString(), "c3b3ec9a44894704")
                if (!isLocationNearBySuc) {
                    //获取附近停车场
                    viewModel.getParkingNearby(latitude, longitude, "1", "100", "c3b3ec9a44894704")
                }
            }
        } else {
            // Without location services the pending refresh or load-more is still closed as
            // failed, so the spinner does not hang; a failed load-more gives its page back.
            if (what == Constant.LOADMORE) {
                mRefreshLayout?.finishLoadMore(false)
                page--
            } else {
                mRefreshLayout?.finishRefresh(false)
            }
            ToastUtil.showShort("请先打开定位权限")
        }
    }


    override fun initView() {
        super.initView()
        // The agreement choice is remembered in SpUtil, so the dialog only shows until the user
        // accepts once; declining closes the host activity.
        val isReadAgree = SpUtil.getInstance().readBoolean("readAgree", false)
        if (!isReadAgree) {
            //显示同意协议
            val agreementDialog = ServiceAgreementDialog()
            agreementDialog.callBack = { agree: Boolean ->
                if (agree) {
                    SpUtil.getInstance().commit("readAgree", true)
                    initLocation()
                } else {
                    activity?.finish()
                }
            }
            agreementDialog.show(childFragmentManager, "dialog_server")
        } else {
            //定位
            initLocation()
        }
        // Turning off item animations stops rows from animating when the list data is replaced on
        // refresh.
        mRefreshView?.itemAnimator = null
    }


    override fun loadData() {
        super.loadData()
        //附近停车场
        viewModel.parkingNearbyData.observe(this, Observer<ParkingListBean> { listData ->
            if (listData != null) {
                // Any non-null result counts, even one with an empty list, so requestData() stops
                // asking for nearby lots after that.
                isLocationNearBySuc = true
            }
        })
        //停车场列表
        viewModel.parkingNearbyData.observe(this, Observer<ParkingListBean> { listData ->
            if (listData != null && listData.list!=null && listData.list!!.size>0) {
                //maker打点
                for (item in listData.list!!) {
                    var markerIcon: BitmapDescriptor? = null
                    // Only a leftnum of exactly "0" gets the red icon; every other value, null
                    // included, gets the blue one.
                    if (item.leftnum=="0") {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_marker)
                    } else {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_blue_marker)
                    }
                    val markLatLng = LatLng(item.lat!!, item.lng!!)
                    val markOption = MarkerOptions()
                    markOption.icon(markerIcon)
                    markOption.position(markLatLng)
                    // Anchoring at 0.5, 0.5 centres the icon on the lot's coordinates rather than
                    // placing its bottom edge there.
                    markOption.anchor(0.5f, 0.5f)
                    markOption.infoWindowEnable(false)//将 MarkerOptions 的 infoWindowEnable 设置为 false
                    markOption.title(item.name+"[pid]"+item.pid)
                    markOption.snippet(item.address)//点击Marker弹出的Info Window窗体中的内容
                    aMap?.addMarker(markOption)
                }
            }
        })
    }


    /**
     * 初始化定位
     */
    private fun initLocation() {
        //初始化定位
        mlocationClient = AMapLocationClient(mContext)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位回调监听
        mlocationClient?.setLocationListener(this)
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔,单位毫秒
        mLocationOption?.interval = 2000
        //给定位客户端对象设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        // If the fragment has no activity yet, no permission request is made and location never
        // starts from here.
        rxPermissions = activity?.let { RxPermissions(it) }
        // RxPermissions emits one combined boolean for both permissions, true only when every one
        // is granted; a refusal leaves location stopped.
        val disposable = rxPermissions?.request(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
            ?.subscribe { granted ->
                if (granted) {
                    startLocation()
                }
            }
        if (disposable!=null) {
            // Kept in the view model's CompositeDisposable so the subscription is disposed along
            // with the view model's other work.
            viewModel.compositeDisposable.add(disposable)
        }
    }

    private fun startLocation() {
        mlocationClient?.startLocation()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation.errorCode == 0) {
                val locationTv: TextView = requireView().findViewById(R.id.home_tv_location)
                locationTv.text = amapLocation.city
                val location = SpUtil.getInstance().readString("location")
                // The client reports every 2000 ms. A new or changed city rewrites the stored
                // coordinates and reloads. Within the same city only the first fix triggers a
                // load, so the list is not reloaded every two seconds. For example, a stored city
                // that equals the fix's city keeps the earlier stored latitude and longitude.
                if (location.isNullOrEmpty() || location != amapLocation.city) {
                    val latitude: Double = amapLocation.latitude
                    val longitude: Double = amapLocation.longitude
                    SpUtil.getInstance().commit("latitude", latitude.toString())
                    SpUtil.getInstance().commit("longitude", longitude.toString())
                    SpUtil.getInstance().commit("location", amapLocation.city)
                    isLocationSuc = true
                    // A loading indicator is shown before requestData(), which now sees
                    // isLocationSuc as true and fires the network requests.
                    showLoading()
                    requestData()
                } else {
                    if (!isLocationSuc) {
                        isLocationSuc = true
                        showLoading()
                        requestData()
                    }
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The map is destroyed and the location client released before super, while the view still
        // exists; nulling the client makes a later startLocation() a no-op.
        mMapView?.onDestroy()
        if (null != mlocationClient) {
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_content
    }
}
