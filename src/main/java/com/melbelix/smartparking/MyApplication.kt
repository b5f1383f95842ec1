/*
 * Sets up process-wide state when the app starts: a static reference to the application, multidex
 * support and, in the main process only, toast and pull-to-refresh defaults. attachBaseContext
 * installs multidex before onCreate runs. onCreate then stores the instance for getContext and
 * reads the current process name from /proc to decide whether to run the one-time library setup.
 * The refresh header and footer creators are registered globally, so every SmartRefreshLayout
 * created afterwards gets these styles unless it sets its own.
 */
package com.melbelix.smartparking

import android.content.Context
import android.os.Process
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.hjq.toast.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sysavik.mudule_base.config.BaseApplication
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class MyApplication : BaseApplication() {

    companion object {

        var mContext: BaseApplication? = null

       /**
        * Fails fast with NullPointerException when called before onCreate has stored the instance
        * in mContext.
        */
       fun getContext(): Context{
           if (mContext==null){
               throw NullPointerException()
           }else{
               return mContext!!
           }
        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after super, so that classes in secondary dex files can load before onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // A null name from a failed read counts as the main process, so setup still runs.
        val currentProcess = getProcessName(Process.myPid())
        // Only initialise in the main process
        if (currentProcess == null || currentProcess == applicationContext.packageName) {
            ToastUtils.init(this)
            initSmartRefreshLayout()
        }
    }

    private fun initSmartRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(
                context: Context,
                layout: RefreshLayout
            ): ClassicsHeader {
                // Called for each layout that gets a default header, so these layout settings
                // apply per layout; load-more stays off while the content does not fill the
                // layout.
                layout.setPrimaryColorsId(R.color.white, R.color.black)
                layout.setEnableLoadMoreWhenContentNotFull(false)
                return ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                    .setDrawableArrowSize(18f)
                    .setDrawableMarginRight(16f)
                    .setDrawableProgressSize(18f)
                    .setEnableLastTime(false)
                    .setFinishDuration(500)
                    .setTextSizeTitle(16f)
                    .setPrimaryColor(ContextCompat.getColor(context, R.color.white))
                    .setAccentColor(ContextCompat.getColor(context, R.color.black))
            }
        })

        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(
                context: Context,
                layout: RefreshLayout
            ): ClassicsFooter {
                // Same styling as the header, but the footer leaves the layout's own settings
                // unchanged.
                return ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
                    .setDrawableArrowSize(18f)
                    .setDrawableMarginRight(16f)
                    .setDrawableProgressSize(18f)
                    .setFinishDuration(500)
                    .setTextSizeTitle(16f)
                    .setPrimaryColor(ContextCompat.getColor(context, R.color.white))
                    .setAccentColor(ContextCompat.getColor(context, R.color.black))
            }
        })
    }

    private fun getProcessName(pid: Int): String? {
        var processName:String? = null
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process name followed by NUL bytes and no newline, so readLine
            // returns the whole content.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure, including a missing file, yields null; the finally block still closes
            // the reader.
            return null
        } finally {
            try {
                // A close failure is only logged and does not change the returned name.
                reader?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
        return processName
    }
}
