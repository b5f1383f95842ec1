/*
 * Retrofit interface for the three parking endpoints; each method returns an Observable of a
 * BaseBean wrapping the list or detail bean, and each passes the app key as the appkey query
 * parameter.
 */
package com.melbelix.smartparking.config

import com.melbelix.smartparking.home.bean.ParkingDetailBean
import com.melbelix.smartparking.home.bean.ParkingListBean
import com.sysavik.mudule_base.network.BaseBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    /**
     * Paths are relative, so Retrofit appends them to the base domain; page and pagesize are sent
     * as strings.
     */
    @GET(ApiConstant.PARKING_NEARBY)
    fun getParkingNearby(
        @Query("distance") distance: Int,
        @Query("lat") lat: String,
        @Query("lng") lng: String,
        @Query("page") page: String,
        @Query("pagesize") pagesize: String,
        @Query("appkey") appkey: String
    ): Observable<BaseBean<ParkingListBean>>

    @GET(ApiConstant.PARKING_LIST)
    fun getParkingList(
        @Query("city") city: String,
        @Query("page") page: String,
        @Query("pagesize") pagesize: String,
        @Query("appkey") appkey: String
    ): Observable<BaseBean<ParkingListBean>>

    @GET(ApiConstant.PARKING_DETAIL)
    fun getParkingDetail(
        @Query("pid") id: String,
        @Query("appkey") appkey: String
    ): Observable<BaseBean<ParkingDetailBean>>

}
