/*
 * A wrap-content loading dialog built from the dialog_loading layout. Its text is set at
 * construction and can be replaced later through setContent, which ignores empty strings.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import com.sysavik.mudule_base.R

class LoadingDialog(mContext: Context, content: String) :
    Dialog(mContext, R.style.LoadingDialog)
{
    init {
        //进行基本设置
        setCancelable(true)
        // The back key can close it, but touches outside never do.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.setWindowAnimations(R.style.DialogCentreAnim)
        initView(content)
    }
    fun setContent(content: String){
        if (!TextUtils.isEmpty(content)) {
            initView(content)
        }
    }
    /**
     * This must run after setContentView, since it looks the text view up in that layout.
     */
    fun initView(content:String){
        findViewById<TextView>(R.id.dialog_loading_tv_content).text = content
    }
}
