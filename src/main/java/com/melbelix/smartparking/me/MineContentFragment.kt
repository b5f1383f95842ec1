/*
 * Builds the profile page with a contact entry, the app version, two agreement links that open
 * bundled HTML in BaseWebActivity, and a nickname and avatar. initView reads the saved "name" and
 * "header" from SpUtil. When either is unset, a random one is drawn from assets and committed, so
 * later visits reuse it. The helpers write straight into the views, so they must run after the
 * layout is inflated.
 */
package com.melbelix.smartparking.me

import android.graphics.drawable.Drawable
import android.os.Bundle
import com.melbelix.smartparking.BaseWebActivity
import com.melbelix.smartparking.R
import com.melbelix.smartparking.base.BaseFragment
import com.melbelix.smartparking.me.viewmodel.MineViewModel
import com.melbelix.smartparking.utils.LogUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.frg_mine.*
import java.io.IOException
import java.io.InputStream

/**
 *我的
 */
class MineContentFragment : BaseFragment<MineViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.frg_mine
    }

    override fun initView() {
        super.initView()
        mine_tv_conact_us.clickWithTrigger {
            val bundle = Bundle().apply {
                putInt("type", 1)
            }
            startActivity(ConactUsActivity::class.java, bundle)
        }
        mine_tv_version.text = "V${SystemUtil.getLocalVersionName(mContext)}"
        val name = SpUtil.getInstance().readString("name")
        val header = SpUtil.getInstance().readInt("header")
        if (!name.isNullOrEmpty()) {
            mine_tv_name.text = name
        } else {
            readNameFile()
        }
        // Zero counts as unset, so a saved header of 0 is treated as having no avatar.
        if (header != null && header != 0) {
            readAssetsIv(header)
        } else {
            // Math.random() is in [0,1), so this yields 0..199, e.g. 0.4321 gives 86. A draw of 0
            // is saved but is read as unset next time, which triggers a fresh draw.
            val randomNum = (Math.random() * 200).toInt()
            readAssetsIv(randomNum)
            // The index is saved whether or not its image loaded.
            SpUtil.getInstance().commit("header", randomNum)
        }
        //用户协议
        mine_tv_user_agreement.clickWithTrigger {
            val bundle = Bundle().apply {
                putString("url", "file:///android_asset/user.html")
                putString("title", "用户协议")
            }
            startActivity(BaseWebActivity::class.java, bundle)
        }

        //隐私协议
        mine_tv_privacy_agreement.clickWithTrigger {
            val bundle = Bundle().apply {
                putString("url", "file:///android_asset/secret.html")
                putString("title", "隐私协议")
            }
            startActivity(BaseWebActivity::class.java, bundle)
        }
    }

    /**
     * 读取assets中图片
     * mine_iv_header
     */
    private fun readAssetsIv(headerIndex: Int) {
        // A missing asset throws an IOException, which is swallowed. The header view then keeps
        // whatever it showed before.
        try {
            // The name comes from the index, e.g. 86 opens "icon_header86.png".
            val inputStream: InputStream = mContext.assets.open("icon_header$headerIndex.png")
            // use closes the stream once decoding finishes.
            val drawable = inputStream.use { Drawable.createFromStream(it, null) }
            mine_iv_header.setImageDrawable(drawable)
        } catch (e: IOException) {

        }
    }

    /**
     * 读取assets中文件
     */
    private fun readNameFile() {
        val list: MutableList<String> = ArrayList()
        try {
            val inputStream = mContext.assets.open("query_nick_name_list.txt")
            val bufferedReader = inputStream.bufferedReader()
            bufferedReader.forEachLine {
                list.add(it)
            }
            // Truncating random times size picks a line, e.g. 5 lines and 0.9 give 4. An empty
            // file gives index 0, and list[0] throws; the error is logged, and no name is shown or
            // saved.
            val randomNum = (Math.random() * list.size).toInt()
            mine_tv_name.text = list[randomNum]
            // Saving the name lets later initView calls skip reading this file.
            SpUtil.getInstance().commit("name", list[randomNum])
        } catch (e: Exception) {
            LogUtil.eSuper("error:读取文件异常${e.message}")
        }
    }
}
