/*
 * Opens the mine tab and checks the nickname, avatar and version label, the two agreement pages,
 * and the contact form. A generated nickname must come from the nickname asset list and be saved
 * under "name". The contact form needs content before it accepts a submit. A second test commits a
 * name and avatar index up front and checks both are shown and left unchanged.
 */
package com.melbelix.smartparking.me

import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.BaseWebActivity
import com.melbelix.smartparking.MainActivity
import com.melbelix.smartparking.R
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class MineTest : AppTest() {

    @Before
    fun agreed() = SpUtil.getInstance().commit("readAgree", true)

    private fun openMine(): MainActivity {
        val main = launch(MainActivity::class.java)
        // Bar child 2 is the mine tab.
        click(main.findViewById<ViewGroup>(R.id.main_bottomBar)!!.getChildAt(2))
        return main
    }

    @Test
    fun mineShowsNameAvatarVersionAndOpensContactAndAgreements() {
        val main = openMine()
        // The nickname list is the asset file read line by line; the shown name must be one of its
        // lines.
        val names = app.assets.open("query_nick_name_list.txt").bufferedReader().readLines()
        val name = main.findViewById<TextView>(R.id.mine_tv_name)!!.text.toString()
        assertTrue(name in names)
        // The chosen name is saved so later starts show the same one.
        assertEquals(name, SpUtil.getInstance().readString("name"))
        assertNotNull(main.findViewById<ImageView>(R.id.mine_iv_header)!!.drawable)
        assertEquals("V1.0.0", main.findViewById<TextView>(R.id.mine_tv_version)!!.text.toString())

        click(main.findViewById(R.id.mine_tv_user_agreement)!!)
        nextStarted()!!.let {
            assertEquals(BaseWebActivity::class.java.name, it.component!!.className)
            assertEquals("file:///android_asset/user.html", it.getStringExtra("url"))
            // The agreement page is opened with both a url and a title extra.
            assertEquals("用户协议", it.getStringExtra("title"))
        }
        click(main.findViewById(R.id.mine_tv_privacy_agreement)!!)
        assertEquals("file:///android_asset/secret.html", nextStarted()!!.getStringExtra("url"))

        click(main.findViewById(R.id.mine_tv_conact_us)!!)
        // The intent recorded by the click is launched by hand to get the form activity.
        val form = launch(ConactUsActivity::class.java, nextStarted())
        assertEquals("联系我们", form.findViewById<TextView>(R.id.contact_us_tv_title)!!.text.toString())
        val submit = form.findViewById<TextView>(R.id.conact_us_tv_submit)!!
        click(submit)
        // Submitting with empty content neither finishes the form nor shows any toast.
        assertFalse(form.isFinishing)
        assertNull(lastToast())
        form.findViewById<EditText>(R.id.conact_us_ed_content)!!.setText("车位信息有误")
        // Once content is typed, the second tap shows a success toast and closes the form.
        idle(6) // the submit button ignores taps within 600 ms of the last
        click(submit)
        assertEquals("提交成功", lastToast())
        assertTrue(form.isFinishing)
    }

    @Test
    fun savedNameAndAvatarAreKeptForLaterStarts() {
        SpUtil.getInstance().commit("name", "老司机")
        SpUtil.getInstance().commit("header", 7)
        val main = openMine()
        assertEquals("老司机", main.findViewById<TextView>(R.id.mine_tv_name)!!.text.toString())
        assertNotNull(main.findViewById<ImageView>(R.id.mine_iv_header)!!.drawable)
        // The saved avatar index is read back as 7, so opening the tab did not pick a new one.
        assertEquals(7, SpUtil.getInstance().readInt("header"))
    }
}
