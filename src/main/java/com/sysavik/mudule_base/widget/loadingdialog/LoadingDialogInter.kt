/*
 * A contract for showing a loading dialog, with or without a message, and dismissing it.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.content.Context

interface LoadingDialogInter {

    fun showLoadingDialog(context: Context, msg: String)

    fun showLoadingDialog(context: Context)

    fun dismissLoadingDialog()
}
