/*
 * Holds the shared preferences file name and the refresh and load-more mode values.
 */
package com.sysavik.mudule_base.config

object Constant {
    const val SP_NAME = "fatcoupon"

    var LOADMORE:Int=1
        private set
    val REFRESH:Int=0
}
