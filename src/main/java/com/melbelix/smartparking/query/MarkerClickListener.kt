/*
 * Fills and shows the detail panel when a marker is tapped. The marker title is split at "[pid]"
 * into name and pid, the format QueryContentFragment writes. The snippet gives the address,
 * prefixed by the straight-line distance from the stored latitude and longitude strings to the
 * marker when both ends are known.
 */
package com.melbelix.smartparking.query

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.melbelix.smartparking.R
import com.melbelix.smartparking.utils.StringUtils
import com.sysavik.mudule_base.utils.SpUtil

class MarkerClickListener(private val consumer: LocationPermissionConsumer) : AMap.OnMarkerClickListener{
    override fun onMarkerClick(marker: Marker?): Boolean {
        consumer.fragment.requireView().findViewById<LinearLayout>(R.id.query_lr_dec).visibility = View.VISIBLE

        marker?.title?.let {
            if (it.contains("[pid]")) {
                val title = it.split("[pid]")
                // For "A[pid]7" the split gives ["A","7"], so the pid text becomes 7; with "[pid]"
                // twice the size is 3 and the pid text keeps its previous value.
                if (title.size == 2) {
                    consumer.fragment.requireView().findViewById<TextView>(R.id.query_tv_pid)
                        .text = title[1]
                }
                consumer.fragment.requireView().findViewById<TextView>(R.id.query_tv_title).text =
                    title[0]
            } else {
                consumer.fragment.requireView().findViewById<TextView>(R.id.query_tv_title).text =
                    it
            }
        }

        val latitude = SpUtil.instance!!.readString("latitude")
        val longitude = SpUtil.instance!!.readString("longitude")
        // start stays null unless both stored strings are present, which sends the address to the
        // branch without distance.
        var start :LatLng? = null
        if (longitude != null) {
            val lng = longitude.toDouble()
            if (latitude != null) {
                start = LatLng(latitude.toDouble(), lng)
            }
        }
        val end :LatLng? = marker?.position?.let {
            LatLng(it.latitude, it.longitude)
        }
        if (start != null && end != null) {
            // Example: a distance formatted as "350m" gives the text "350m｜ " followed by the
            // snippet; the exact format comes from StringUtils.distanceFormat.
            val distance = AMapUtils.calculateLineDistance(start, end)
            consumer.fragment.requireView().findViewById<TextView>(R.id.query_tv_address).text = StringUtils.distanceFormat(distance) + "｜ " +marker?.snippet
        }else{
            consumer.fragment.requireView().findViewById<TextView>(R.id.query_tv_address).text = marker?.snippet.toString()
        }

        // Returning true tells the map the click is handled, so its default marker click behaviour
        // does not run.
        return true
    }
}
