/*
 * Base domain, API key and the relative endpoint paths that ApiService's GET annotations refer to.
 */
package com.melbelix.smartparking.config

object ApiConstant {
    const val APP_DEFAULT_DOMAIN: String = "https://api.jisuapi.com/"
    const val APP_KEY: String = "YOUR_APP_KEY"

    const val PARKING_DETAIL: String = "parking/detail"
    const val PARKING_LIST: String = "parking/list"
    const val PARKING_NEARBY: String = "parking/nearby"
}
