/*
 * Fetches the details of one parking lot by pid and publishes them to parkingDetailData. On
 * failure, it publishes null and shows the error message as a toast.
 */
package com.melbelix.smartparking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.smartparking.base.BaseViewModel
import com.melbelix.smartparking.config.Api
import com.melbelix.smartparking.home.bean.ParkingDetailBean
import com.melbelix.smartparking.utils.ToastUtil
import com.melbelix.smartparking.utils.excuted

/**
 * 停车场详情
 */
class ParkingDetailViewModel : BaseViewModel() {
    val parkingDetailData: MutableLiveData<ParkingDetailBean> by lazy {
        MutableLiveData<ParkingDetailBean>()
    }

    fun getParkingDetail(pid: String, appkey: String) {
        // The request is added to compositeDisposable, which the base class presumably clears.
        Api.apiService.getParkingDetail(pid, appkey).excuted(
            compositeDisposable,
            { parkingDetailData.value = it },
            { _, msg ->
                parkingDetailData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }
}
