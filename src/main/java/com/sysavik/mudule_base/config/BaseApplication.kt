/*
 * Stores the running Application in static fields during onCreate, so code without a Context can
 * reach it. The non-null getters throw until onCreate has run.
 */
package com.sysavik.mudule_base.config

import android.app.Application
import android.content.Context

open class BaseApplication:Application() {
    companion object{
        val context: Context
            get() = mContext!!
        var mContext: BaseApplication? = null
        val application:Application
            get() = sApplication!!
        var sApplication: Application?=null
    }
    override fun onCreate() {
        super.onCreate()
        sApplication = this
        mContext = this
    }
}
