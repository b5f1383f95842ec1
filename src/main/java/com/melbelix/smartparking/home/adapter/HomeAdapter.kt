/*
 * Binds parking-lot list rows with the name, first picture, free spaces, and a line giving
 * distance and hourly price. Distance is measured from the device position saved in preferences,
 * which is read again on each bind.
 */
package com.melbelix.smartparking.home.adapter

import android.os.Build
import android.text.Html
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SpUtil

class HomeAdapter( data: MutableList<ParkingListBean.DataBean>) :
    BaseQuickAdapter<ParkingListBean.DataBean, BaseViewHolder>(R.layout.item_home_rv, data) {
    override fun convert(helper: BaseViewHolder, item: ParkingListBean.DataBean) {
        val itemHomeIv = helper.getView<RCImageView>(R.id.item_home_iv)
        // Taps on the navigate view reach the adapter's item-child click listener rather than the
        // row click.
        helper.addOnClickListener(R.id.item_home_tv_nat)
        helper.setText(R.id.item_home_tv_title, item.name)
        if (item.piclist != null && item.piclist.size > 0) {
            GlideUtil(itemHomeIv).loadImage(item.piclist[0], 0)
        }
        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // single-argument form with the same markup; a null leftnum shows as 0 in both.
        helper.setText(
            R.id.item_home_tv_num,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "剩余车位：<font color='#0098E9''>" + (item.leftnum
                        ?: "0") + "</font>", Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                Html.fromHtml(
                    ("剩余车位：<font color='#0098E9''>" + (item.leftnum
                        ?: "0") + "</font>")
                )
            }
        )
        val savedLatitude: String? = SpUtil.getInstance().readString("latitude")
        val savedLongitude: String? = SpUtil.getInstance().readString("longitude")
        var latLng1: LatLng? = null
        // Both saved strings must exist for a start point; longitude is checked first here, unlike
        // the detail screen, with the same outcome.
        if (savedLongitude != null) {
            val longitude = savedLongitude.toDouble()
            if (savedLatitude != null) {
                latLng1 = LatLng(savedLatitude.toDouble(), longitude)
            }
        }
        val latLng2 = LatLng(item.lat, item.lng)
        // Without a saved position, the distance and price line is not set at all for this row.
        if (latLng1 != null) {
            val distance = AMapUtils.calculateLineDistance(latLng1, latLng2)
            // The line reads the label, the formatted distance, a separator, then the price per
            // hour in coloured markup.
            helper.setText(R.id.item_home_tv_dec, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "直线距离" + StringUtils.distanceFormat(distance) + "｜ ¥<font color='#0098E9''>" + item.price + "</font>/小时",
                    Html.FROM_HTML_MODE_LEGACY
                )
            } else {
                Html.fromHtml("直线距离" + StringUtils.distanceFormat(distance) + "｜ ¥<font color='#0098E9''>" + item.price + "</font>/小时")
            })
        }
    }
}
