/*
 * Runs the same nearby request as QueryViewModel but feeds only the item list into the listData of
 * BaseRecyclerViewViewModel. It reports the result count through callBack first, so the callback
 * runs before listData observers see the new list.
 */
package com.melbelix.smartparking.query.viewmodel

import com.melbelix.smartparking.base.BaseRecyclerViewViewModel
import com.melbelix.smartparking.config.Api
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.melbelix.smartparking.utils.ToastUtil
import com.melbelix.smartparking.utils.excuted

class SearchParkingViewModel : BaseRecyclerViewViewModel<ParkingListBean.DataBean>() {
    /**
     * Optional hook that receives the number of returned items, or 0 on failure.
     */
    var callBack: ((Int) -> Unit)? = null

    fun getParkingNearby(
        lat: String,
        lng: String,
        page: String,
        pageSize: String,
        appkey: String
    ) {
        Api.apiService.getParkingNearby(
            1000000, lat, lng, page,
            pageSize, appkey
        ).excuted(compositeDisposable,
            {
                callBack?.invoke(it.list.size)
                listData.value = it.list
            },
            { _, msg ->
                callBack?.invoke(0)
                // Clears the list on failure, after callBack has already reported 0.
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }
}
