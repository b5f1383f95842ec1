/*
 * Shows one parking lot's details, fetched by the id passed in the launching intent's extras.
 * initView starts the request through the view model, wires the back and navigate buttons, and
 * observes parkingDetailData. When that emits, the views are filled, latLng2 is set, and the
 * straight-line distance from the device position saved in preferences is shown. The navigate
 * button opens MapDialog, and the choice made there hands latLng2 and the displayed address to a
 * map launcher.
 */
package com.melbelix.smartparking.home

import android.os.Bundle
import androidx.lifecycle.Observer
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseViewModelActivity
import com.melbelix.smartparking.config.ApiConstant
import com.melbelix.smartparking.home.dialog.MapDialog
import com.melbelix.smartparking.home.viewmodel.ParkingDetailViewModel
import com.melbelix.smartparking.utils.StringUtils
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SpUtil
import kotlinx.android.synthetic.main.act_parking_detail.*

class ParkingDetailActivity : BaseViewModelActivity<ParkingDetailViewModel>() {
    // Set only once detail data arrives; until then the navigate button does nothing.
    var latLng2: LatLng? = null
    override fun getLayoutId(): Int = R.layout.act_parking_detail

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val extras = intent.extras
        // Without extras no request is made, so loading is never shown and the page stays empty.
        extras?.let {
            val pid = extras.getString("pid").toString()
            showLoading()
            viewModel.getParkingDetail(pid, ApiConstant.APP_KEY)
        }
        parking_detail_iv_back.clickWithTrigger {
            finish()
        }
        parking_detail_tv_nav.clickWithTrigger {
            if (latLng2 == null) return@clickWithTrigger
            val mapDialog = MapDialog()
            mapDialog.callBack = {
                when (it) {
                    1 -> {
                        goGaodeMap(
                            latLng2?.latitude.toString(),
                            latLng2?.longitude.toString(),
                            parking_detail_tv_address.text.toString()
                        )
                    }
                    2 -> {
                        goBaiduMap(
                            latLng2?.latitude.toString(),
                            latLng2?.longitude.toString(),
                            parking_detail_tv_address.text.toString()
                        )
                    }
                }
            }
            mapDialog.show(supportFragmentManager, "dialog_map")
        }
        viewModel.parkingDetailData.observe(this, Observer { it ->
            stopLoading()
            it?.let {
                val info = it.info
                parking_detail_tv_price.text = info.price
                val savedLatitude: String? = SpUtil.getInstance().readString("latitude")
                val savedLongitude: String? = SpUtil.getInstance().readString("longitude")
                var latLng1: LatLng? = null
                // A distance needs both saved coordinates; if either is absent, latLng1 stays null
                // and the distance text is left unchanged.
                if (savedLatitude != null) {
                    val latitude = savedLatitude.toDouble()
                    if (savedLongitude != null) {
                        latLng1 = LatLng(latitude, savedLongitude.toDouble())
                    }
                }
                latLng2 = LatLng(info.lat, info.lng)
                if (latLng1 != null && latLng2 != null) {
                    // AMapUtils gives the straight-line distance in metres, which
                    // StringUtils.distanceFormat formats after the label.
                    val distance = AMapUtils.calculateLineDistance(latLng1, latLng2)
                    parking_detail_tv_distance.text = "直线距离" + StringUtils.distanceFormat(distance)
                }
                parking_detail_tv_address.text = info.address
                // A missing free-space count shows as 0.
                parking_detail_tv_other.text = info.leftnum ?: "0"
                parking_detail_tv_num.text = info.num
                parking_detail_tv_name.text = info.name
                // Only the first picture is shown; a null or empty list leaves the image
                // untouched.
                if (info.piclist != null && info.piclist.size > 0) {
                    GlideUtil(parking_detail_iv).loadImage(info.piclist[0], 0)
                }
            }
        })
    }
}
