/*
 * A centred consent dialog that cannot be closed with the back key or by tapping outside, so the
 * user has to press one of its two buttons. Its text is built from five pieces, and two character
 * ranges become blue, non-underlined links. Each link opens BaseWebActivity with a local asset
 * page passed under the "url" key and a heading under the "title" key. Cancel and OK both dismiss
 * the dialog and then report false or true through callBack.
 */
package com.melbelix.smartparking.home.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melbelix.smartparking.BaseWebActivity
import com.melbelix.smartparking.R
import com.melbelix.smartparking.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class ServiceAgreementDialog : BaseDialogFragment() {
    override fun getLayoutResource(): Int = R.layout.dialog_service_agreement

    override fun initWindow(window: Window) {
        //设置dialog背景灰色程度
        window.setDimAmount(0.6f)
        //设置dialog宽高
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, WRAP_CONTENT)
        //设置对齐方式
        window.setGravity(Gravity.CENTER)
        //设置Dialog点击外部是否消失
        dialog?.setCanceledOnTouchOutside(false)
        //设置Dialog是否可以消失
        setCancelable(false)
        //设置弹窗动画
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        val sb = SpannableStringBuilder()
        // The pieces are appended in order. The first three come to 66 characters, 《用户协议》 fills
        // 66–72, 和 sits at 72, and 《隐私协议》 fills 73–79. The span offsets below depend on these
        // exact lengths.
        sb.append(
            "请你务必认真阅读，充分理解"
                + "'用户协议'和'隐私协议'"
                + "各条款，包括但不限于：为了向你提供数据，分析等服务所要获取的权限信息。你可以阅读",
            "《用户协议》",
            "和",
            "《隐私协议》",
            "了解详细信息。如您同意请点击'同意'开始接受我们的服务。"
        )
        //设置Spannable字符串两个部分的点击跳转和显示颜色
        val firstSpan: ClickableSpan = object : ClickableSpan() {
            // Extras go in a Bundle under "url" and "title", which are the keys BaseWebActivity
            // receives from both links.
            override fun onClick(widget: View) {
                //跳转web界面
                val intent = Intent(mContext, BaseWebActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "file:///android_asset/user.html")
                bundle.putString("title", "用户协议")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super sets the default link styling first, so the colour and underline changes
                // after it take effect.
                super.updateDrawState(ds)
                //设置文字颜色
                ds.color = ContextCompat.getColor(mContext, R.color.FF0098E9)
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }
        // The range 66 to 72 (end excluded) covers exactly the six characters of 《用户协议》, brackets
        // included.
        sb.setSpan(firstSpan, 66, 72, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val secondSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //跳转web界面
                val intent = Intent(mContext, BaseWebActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "file:///android_asset/secret.html")
                bundle.putString("title", "隐私协议")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //设置文字颜色
                ds.color = ContextCompat.getColor(mContext, R.color.FF0098E9)
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }
        // The end is sb.length minus 28 because the closing sentence is 28 characters long: 107 −
        // 28 = 79. Changing any piece's text means recomputing both ranges.
        sb.setSpan(secondSpan, 73, sb.length - 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //配置给TextView
        view!!.findViewById<TextView>(R.id.dialog_service_tv_content).text = sb
        //设置movementMethod，使setSpan能够生效
        view!!.findViewById<TextView>(R.id.dialog_service_tv_content).movementMethod = LinkMovementMethod()

        view!!.findViewById<TextView>(R.id.dialog_service_tv_cancel).clickWithTrigger {
            // Because the dialog cannot be cancelled, these two buttons are the only way it
            // reports a decision. The callback runs after dismiss.
            dismiss()
            callBack?.invoke(false)
        }
        view!!.findViewById<TextView>(R.id.dialog_service_tv_ok).clickWithTrigger {
            dismiss()
            callBack?.invoke(true)
        }
    }

    var callBack:((agree:Boolean)->Unit) ?= null
}
