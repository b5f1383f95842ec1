/*
 * Hosts the parking query map. initView prepares the map view and the detail panel click, then
 * loadData requests location permission, and LocationPermissionConsumer wires up the map once
 * permission is granted. As location source, the fragment starts a location client on activate and
 * forwards each good fix to the map. The first good fix triggers a nearby parking query, and each
 * finished camera move queries around the new centre. The observed results become markers whose
 * titles carry name and pid for MarkerClickListener.
 */
package com.melbelix.smartparking.query

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseFragment
import com.melbelix.smartparking.home.ParkingDetailActivity
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.query.viewmodel.QueryViewModel
import com.melbelix.smartparking.utils.ToastUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.tbruyelle.rxpermissions2.RxPermissions

class QueryContentFragment : BaseFragment<QueryViewModel>(), LocationSource, AMapLocationListener,
    AMap.OnCameraChangeListener {
    /**
     * Created only in activate and nulled in deactivate; the null check in activate keeps a second
     * client from being created.
     */
    var mlocationClient //定位器
            : AMapLocationClient? = null
    var mMapView: TextureMapView? = null
    var mListener //定位回调
            : LocationSource.OnLocationChangedListener? = null
    var mLocationOption //定位配置
            : AMapLocationClientOption? = null
    /**
     * Set by LocationPermissionConsumer after permission is granted; until then every map call
     * here is skipped through the safe calls.
     */
    var aMap: AMap? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Ensures only the first successful fix queries by location; later queries come from camera
     * moves. deactivate does not reset it.
     */
    private var isFirstLocation = false

    override fun getLayoutRes(): Int {
        return R.layout.frg_query
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mMapView = contentView?.findViewById(R.id.mMapView)
        // The map view must receive onCreate with the saved state before its map is used; the
        // lifecycle overrides below forward the rest.
        mMapView?.onCreate(savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.query_lr_dec)
            .clickWithTrigger {
                // The pid text is filled by MarkerClickListener from the marker title; an empty
                // pid shows a toast instead of opening the detail page.
                val pid = requireView().findViewById<TextView>(R.id.query_tv_pid).text.toString()
                if (pid.isNotEmpty()) {
                    startActivity(ParkingDetailActivity::class.java, Bundle().apply {
                        putString("pid", pid)
                    })
                } else {
                    ToastUtil.showShort("数据异常")
                }
            }
    }



    override fun loadData() {
        super.loadData()
        requireView().findViewById<TextView>(R.id.query_tv_search)
            .clickWithTrigger {
                startActivity(SearchParkingActivity::class.java)
            }

        // With no attached activity, no request is made and the map is never configured.
        rxPermissions = activity?.let { RxPermissions(it) }
        rxPermissions?.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            ?.subscribe(LocationPermissionConsumer(this)).also {
                if (it != null) {
                    viewModel.compositeDisposable.add(it)
                }
            }

        viewModel.parkingNearbyData.observe(this, object : Observer<ParkingListBean>{
            override fun onChanged(bean: ParkingListBean?) {
                // An empty or null list adds nothing. A new list first clears the old markers (the
                // my-location dot stays), so repeated queries do not stack markers on the map.
                if (bean != null && bean.list != null && bean.list.size > 0) {
                    aMap?.clear(true)
                    bean.list.forEach{
                        // 无剩余车位用红色标记，其余用蓝色
                        var bitmap = when(it.leftnum){
                            "0" ->{
                                BitmapDescriptorFactory.fromResource(R.mipmap.icon_red_marker)
                            }else->{
                            BitmapDescriptorFactory.fromResource(R.mipmap.icon_blue_marker)
                            }
                        }
                        val latLng = LatLng(it.lat, it.lng)
                    //自定义标记点
                    val options = MarkerOptions()
                    options.icon(bitmap)
                    options.position(latLng)
                    // Anchor 0.5, 0.5 centres the icon on the coordinate rather than pinning its
                    // bottom edge there.
                    options.anchor(0.5f, 0.5f)
                    // The map's info window is disabled because tapping a marker fills the
                    // fragment's own panel instead.
                    options.infoWindowEnable(false)
                    // Encodes name and pid as "name[pid]pid", for example "A[pid]7", which
                    // MarkerClickListener splits back apart.
                    options.title(it.name + "[pid]" + it.pid)
                    options.snippet(it.address)
                        aMap?.addMarker(options)
                }
            }
            }
        })

    }

    /**
     * 定位回调
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        // The listener is stored on every call, but the client is built and started only when none
        // exists.
        mListener = listener
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(mContext)
            mLocationOption = AMapLocationClientOption()
            mlocationClient?.setLocationListener(this)
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.startLocation()
        }
    }

    /**
     * Clearing mListener makes onLocationChanged ignore any fix still delivered, and nulling the
     * client lets a later activate build a fresh one.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (mListener != null && amapLocation != null) {
            // An error code of 0 means a valid fix; any other code is logged and the map gets no
            // update.
            if (amapLocation.errorCode == 0) {
                mListener?.onLocationChanged(amapLocation)

                if (!isFirstLocation) {
                    isFirstLocation = true
                    // Coordinates are passed to the view model as strings along with the fixed
                    // arguments.
                    viewModel.getParkingNearby(
                        amapLocation.latitude.toString(),
                        amapLocation.longitude.toString(),
                        "1",
                        "100",
                        "YOUR_API_KEY"
                    )

                }
            } else {
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                Log.e("AmapErr", errText)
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
        // The map view and the location client are destroyed before the base class tears down the
        // view.
        mMapView?.onDestroy()
        mlocationClient?.onDestroy()
        super.onDestroyView()
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        // Runs after every finished camera move, including the zoom set by
        // LocationPermissionConsumer and user pans, so markers follow the visible centre.
        viewModel.getParkingNearby(
            cameraPosition?.target?.latitude.toString(),
            cameraPosition?.target?.longitude.toString(),
            "1",
            "100",
            "YOUR_API_KEY"
        )
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
        // Hides the panel as soon as the camera moves, so it stays visible only from a marker tap
        // until the next movement.
        requireView().findViewById<LinearLayout>(R.id.query_lr_dec).visibility = View.GONE

    }


}
