/*
 * When the location permission request emits true, configures the fragment's map. It sets a custom
 * my-location icon and makes the fragment both the location source and the camera listener. It
 * zooms the camera in and attaches a MarkerClickListener that reaches the fragment through this
 * consumer. When the request emits false, nothing happens.
 */
package com.melbelix.smartparking.query

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.melbelix.smartparking.R

import io.reactivex.functions.Consumer

class LocationPermissionConsumer(val fragment: QueryContentFragment) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            //初始化定位蓝点样式类
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(4)
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_marker))
            myLocationStyle.interval(2000)
            // aMap is taken from mMapView here, so if the view is null every later call in this
            // block is skipped through the safe calls and the map stays unconfigured.
            fragment.aMap = fragment.mMapView?.map
            fragment.aMap?.setMyLocationStyle(myLocationStyle)
            fragment.aMap?.isMyLocationEnabled = true
            // With the fragment as location source, the map calls its activate and deactivate,
            // which start and stop the location client.
            fragment.aMap?.setLocationSource(fragment)
            fragment.aMap?.isMyLocationEnabled = true
            fragment.aMap?.setMyLocationType(1)
            fragment.aMap?.moveCamera(CameraUpdateFactory.zoomTo(17f))
            fragment.aMap?.setOnCameraChangeListener(fragment)
            fragment.aMap?.setOnMarkerClickListener(MarkerClickListener(this))
        }
    }
}
