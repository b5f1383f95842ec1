/*
 * Fills each search-result row from a parking lot item: the lot name, a child click on the
 * navigation view, and a description line. The starting point for the distance is read from SpUtil
 * on every bind, so a newly stored position shows up the next time a row is bound.
 */
package com.melbelix.smartparking.query.adapter

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.utils.StringUtils
import com.sysavik.mudule_base.utils.SpUtil

class SearchParkingAdapter(data: MutableList<ParkingListBean.DataBean>) :
    BaseQuickAdapter<ParkingListBean.DataBean, BaseViewHolder>(
        R.layout.item_search_parking_rv,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ParkingListBean.DataBean) {
        // Taps on this view reach the adapter's item child click listener rather than the row's
        // own item click listener.
        helper.addOnClickListener(R.id.item_search_tv_nat)
        helper.setText(R.id.item_search_tv_title, item.name)

        val latitude = SpUtil.getInstance().readString("latitude")
        val longitude = SpUtil.getInstance().readString("longitude")
        // A LatLng is built only when both stored strings are present. Longitude is parsed before
        // latitude is checked, so it is parsed even when latitude is absent.
        val latlngFrom = if (longitude != null) {
            val lngValue = longitude.toDouble()
            if (latitude != null) {
                LatLng(
                    latitude.toDouble(),
                    lngValue
                )
            } else {
                null
            }
        } else {
            null
        }
        // The lot's own coordinates are the destination, for example 1234.5 metres from the saved
        // point, which StringUtils then formats.
        val latlngTo = LatLng(item.lat, item.lng)
        // Straight-line distance in metres between the saved position and the lot; without a
        // saved position only the address is shown.
        helper.setText(
            R.id.item_search_tv_dec,
            (if (latlngFrom != null) StringUtils.distanceFormat(AMapUtils.calculateLineDistance(latlngFrom, latlngTo)) + "｜ " else "") + item.address
        )
    }

}
