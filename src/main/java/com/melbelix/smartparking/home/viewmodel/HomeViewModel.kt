/*
 * Loads nearby parking lots through one endpoint, always passing 1000000 as its first argument.
 * getParkingNearby publishes the whole response to parkingNearbyData. getParkingList publishes
 * only its list to the inherited listData. On failure, each method sets its LiveData to null and
 * shows the message as a toast. Both register their request with the shared compositeDisposable.
 */
package com.melbelix.smartparking.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.smartparking.base.BaseRecyclerViewViewModel
import com.melbelix.smartparking.config.Api
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.utils.ToastUtil
import com.melbelix.smartparking.utils.excuted

class HomeViewModel : BaseRecyclerViewViewModel<ParkingListBean.DataBean>() {
    /**
     * The lazy delegate creates the LiveData on first access.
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
        Api.apiService.getParkingNearby(1000000, lat, lng, page, pageSize, appkey).excuted(
            compositeDisposable, { parkingNearbyData.value = it }, { _, msg ->
                parkingNearbyData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }

    fun getParkingList(
        lat: String,
        lng: String,
        page: String,
        pageSize: String,
        appkey: String
    ) {
        Api.apiService.getParkingNearby(1000000, lat, lng, page, pageSize, appkey).excuted(
            compositeDisposable,
            { listData.value = it.list },
            { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            }
        )
    }
}
