/*
 * Implements LoadingDialogInter around one LoadingDialog created lazily and then reused across
 * calls. The dialog is shown only when hidden and dismissed only when showing.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.content.Context

import com.sysavik.mudule_base.R

class LoadingDialogGifImpl : LoadingDialogInter {
    private var mLoadingDialog: LoadingDialog? = null

    override fun showLoadingDialog(
        context: Context,
        msg: String
    ) {
        // The dialog keeps the context of the first call, and later contexts are ignored.
        if (mLoadingDialog == null) {
            val loading: String = context.getString(R.string.loading)
            mLoadingDialog = LoadingDialog(context,loading )
        }
        // An empty msg leaves the previous text showing.
        mLoadingDialog?.setContent(msg)

        if (mLoadingDialog?.isShowing() == false) {
            mLoadingDialog?.show()
        }
    }

    /**
     * The dialog shows whatever text it last held.
     */
    override fun showLoadingDialog(context: Context) {
        if (mLoadingDialog == null) {
            val loading: String = context.getString(R.string.loading)
            mLoadingDialog = LoadingDialog(context,loading )
        }
        if (mLoadingDialog?.isShowing() == false) {
            mLoadingDialog?.show()
        }
    }

    override fun dismissLoadingDialog() {
        if (mLoadingDialog?.isShowing() == true) {
            mLoadingDialog?.dismiss()
        }
    }

}
