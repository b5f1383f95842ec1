/*
 * Sends one nearby-parking request and publishes the whole response for observers. The
 * subscription goes into the base class's compositeDisposable through excuted, which runs the call
 * off the main thread and delivers results on it.
 */
package com.melbelix.smartparking.query.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.smartparking.base.BaseViewModel
import com.melbelix.smartparking.config.Api
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.utils.ToastUtil
import com.melbelix.smartparking.utils.excuted

/**
 * Loads nearby parking into parkingNearbyData. A failure posts null, so observers must handle an
 * empty value.
 */
class QueryViewModel : BaseViewModel() {
    /**
     * Created on first access. The same instance is returned afterwards, so observers and setters
     * always share one LiveData.
     */
    val parkingNearbyData: MutableLiveData<ParkingListBean> by lazy {
        MutableLiveData<ParkingListBean>()
    }

    fun getParkingNearby(
        lat: String,
        lng: String,
        page: String,
        pageSize: String,
        appkey: String
    ) {
        // The first argument is fixed at 1000000 on every call. The other values pass through
        // unchanged as strings.
        Api.apiService.getParkingNearby(
            1000000, lat, lng, page,
            pageSize, appkey
        ).excuted(compositeDisposable,
            {
                // Setting value directly is valid here because excuted delivers on the main
                // thread.
                parkingNearbyData.value = it
            }, { _, msg ->
                parkingNearbyData.value = null
                // When the error is not an ApiException, msg is an empty string.
                ToastUtil.showShort(msg)
            })
    }

}
