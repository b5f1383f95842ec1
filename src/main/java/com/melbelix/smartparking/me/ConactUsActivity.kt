/*
 * Shows a contact form whose title and submit behaviour come from the launching intent and the
 * text box. Submitting only shows a toast and closes the screen, and only when the box holds text.
 */
package com.melbelix.smartparking.me

import android.os.Bundle
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseViewModelActivity
import com.melbelix.smartparking.me.viewmodel.ConactUsViewModel
import com.melbelix.smartparking.utils.ToastUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.act_conact_us.*

/**
 *联系我们
 */
class ConactUsActivity : BaseViewModelActivity<ConactUsViewModel>() {


    override fun getLayoutId(): Int {
        return R.layout.act_conact_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val extras = intent.extras
        extras?.run {
            // getInt gives 0 when the extras lack "type", so the default title stays unless the
            // caller passed 1, as MineContentFragment does.
            val type: Int = getInt("type")
            if (type == 1) {
                contact_us_tv_title.text = "联系我们"
            }
        }
        contact_us_iv_back.clickWithTrigger {
            finish()
        }
        conact_us_tv_submit.clickWithTrigger {
            val mes = conact_us_ed_content.text.toString()
            // Empty input leaves the screen open with no toast, but a lone space counts as text
            // and is accepted.
            if (mes.isEmpty()) {
                return@clickWithTrigger
            }
            ToastUtil.showShort("提交成功")
            finish()
        }
    }
}
