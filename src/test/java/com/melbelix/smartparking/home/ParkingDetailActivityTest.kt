/*
 * Opens ParkingDetailActivity with a pid extra and checks the fields filled from the detail
 * request, the distance from the saved position, the picture, Gaode navigation through MapDialog,
 * and back. A second test covers an unknown pid, which shows the server message and leaves the
 * fields empty. It also covers a lot opened with no saved position, which shows no distance.
 */
package com.melbelix.smartparking.home

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.dialog.MapDialog
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ParkingDetailActivityTest : AppTest() {

    private fun open(pid: String): ParkingDetailActivity =
        launch(ParkingDetailActivity::class.java, Intent(app, ParkingDetailActivity::class.java).putExtra("pid", pid))

    private fun ParkingDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun detailShowsTheLotAndNavigatesWithItsCoordinates() {
        // The distance label is computed from these saved coordinates, which are stored as
        // strings.
        SpUtil.getInstance().commit("latitude", "$LAT")
        SpUtil.getInstance().commit("longitude", "$LNG")
        // Gaode is installed so that the chooser's option starts an intent instead of showing a
        // toast.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        val detail = open("1001")
        waitFor { detail.text(R.id.parking_detail_tv_name) == "湖滨银泰停车场" }
        assertEquals("杭州市上城区延安路258号", detail.text(R.id.parking_detail_tv_address))
        assertEquals("10", detail.text(R.id.parking_detail_tv_price))
        assertEquals("400", detail.text(R.id.parking_detail_tv_num))
        assertEquals("36", detail.text(R.id.parking_detail_tv_other))
        // Here the distance keeps two decimals: 264.61 metres from LAT/LNG to the lot.
        assertEquals("直线距离264.61米", detail.text(R.id.parking_detail_tv_distance))
        val picture = detail.findViewById<ImageView>(R.id.parking_detail_iv)!!
        // The picture loads asynchronously, so the test waits for a drawable before going on.
        waitFor { picture.drawable != null }

        click(detail.findViewById(R.id.parking_detail_tv_nav)!!)
        val dialog = detail.supportFragmentManager.findFragmentByTag("dialog_map") as MapDialog
        click(dialog.requireView().findViewById(R.id.dialog_map_tv_gd)!!)
        val nav = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, nav.action)
        // The full navigation URI, with sourceApplication empty, the address URL-encoded as
        // poiname, the lot's lat and lon, and dev=0.
        assertEquals("androidamap://navi?sourceApplication=&poiname=${Uri.encode("杭州市上城区延安路258号")}&lat=30.258&lon=120.1655&dev=0",
            nav.data.toString())

        click(detail.findViewById(R.id.parking_detail_iv_back)!!)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun unknownPidToastsTheServerMessageAndNoSavedPositionShowsNoDistance() {
        val unknown = open("9999")
        waitFor { lastToast() == "停车场不存在" }
        // The name field stays empty after the failed request.
        assertEquals("", unknown.text(R.id.parking_detail_tv_name))

        // A full lot with no picture, before any position is saved.
        val full = open("1002")
        waitFor { full.text(R.id.parking_detail_tv_name) == "湖滨路地下停车场" }
        assertEquals("0", full.text(R.id.parking_detail_tv_other))
        // With no saved position, the distance label is left blank; the null drawable shows that
        // no picture was set for this lot.
        assertEquals("", full.text(R.id.parking_detail_tv_distance))
        assertNull(full.findViewById<ImageView>(R.id.parking_detail_iv)!!.drawable)
    }
}
