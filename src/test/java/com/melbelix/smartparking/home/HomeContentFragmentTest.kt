/*
 * Exercises the home tab. It covers the agreement dialog that holds back location, the first fix
 * that fills the city label and saved coordinates, and the list and map markers. It also covers
 * pull-up paging, pull-down refresh, the failure path when location is off, and opening details or
 * a map app for navigation. The fragment is reached through HomeFragment's child manager by
 * class-name tags. Touch helpers build MotionEvent sequences by hand, and the marker helpers call
 * AMap's getMarkers and toScreen by reflection. openList commits "readAgree" before launching, so
 * the dialog never appears in those tests.
 */
package com.melbelix.smartparking.home

import android.Manifest
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.BaseWebActivity
import com.melbelix.smartparking.MainActivity
import com.melbelix.smartparking.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeContentFragmentTest : AppTest() {

    private lateinit var main: MainActivity

    /**
     * Looked up afresh on every access, so it follows whichever MainActivity was launched last.
     */
    private val home: HomeContentFragment
        get() = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!
            .childFragmentManager.findFragmentByTag(HomeContentFragment::class.java.name) as HomeContentFragment

    private fun <T : View> view(id: Int): T = home.requireView().findViewById(id)!!

    private fun row(position: Int): View =
        view<RecyclerView>(R.id.home_rv).findViewHolderForAdapterPosition(position + 1)!!.itemView

    private fun openList() {
        SpUtil.getInstance().commit("readAgree", true)
        main = launch(MainActivity::class.java)
        // The first fix loads the list: the clock stands still here, so no later fix comes.
        waitFor({ shadowOf(Looper.getMainLooper()).idle() }) { home.mAdapter.data.size == 10 }
    }

    /** A finger drag over the refresh layout: up (load more) or down (refresh), 120dp long. */
    private fun pull(up: Boolean) {
        val layout = view<SmartRefreshLayout>(R.id.refresh_layout)
        val rv = view<RecyclerView>(R.id.home_rv)
        // The list is scrolled to its last item before a pull up and to its first before a pull
        // down, because the refresh layout only loads more at the bottom and only refreshes at the
        // top.
        rv.scrollToPosition(if (up) home.mAdapter.itemCount - 1 else 0)
        idle()
        val from = layout.height / 2f
        // Converts 120 dp to pixels. At a density of 1.5 this is 180 px, negative for an upward
        // drag.
        val d = (if (up) -120 else 120) * layout.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        // The drag is down, a move of a quarter of the distance, a move of the full distance, then
        // up at the same point, all stamped with the same time t.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to from + d / 4,
                MotionEvent.ACTION_MOVE to from + d, MotionEvent.ACTION_UP to from + d)) {
            val e = MotionEvent.obtain(t, t, action, layout.width / 2f, y, 0)
            layout.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    private fun footer() = view<SmartRefreshLayout>(R.id.refresh_layout).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<ClassicsFooter>().single() }

    private fun header() = view<SmartRefreshLayout>(R.id.refresh_layout).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<ClassicsHeader>().single() }

    @Suppress("UNCHECKED_CAST")
    private fun markers(map: AMap) =
        AMap::class.java.getDeclaredMethod("getMarkers").apply { isAccessible = true }.invoke(map) as List<Marker>

    private fun tapMarker(mapView: TextureMapView, marker: Marker) {
        val p = AMap::class.java.getDeclaredMethod("toScreen", LatLng::class.java)
            .apply { isAccessible = true }.invoke(mapView.map, marker.position) as FloatArray
        // The marker must project inside the map view, or the tap below would land off the map and
        // open nothing.
        assertTrue(p[0] in 0f..mapView.width.toFloat() && p[1] in 0f..mapView.height.toFloat())
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(t, t, action, p[0], p[1], 0)
            mapView.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /**
     * Returns null when no dialog with this tag is attached, which is how a dismissed dialog is
     * detected.
     */
    private fun dialog(tag: String) = home.childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun agreementLinksOpenThePagesAndAgreeStartsLocation() {
        main = launch(MainActivity::class.java)
        // The agreement dialog appears on a launch where "readAgree" has not been committed.
        val agreement = dialog("dialog_server")!!
        assertTrue(agreement.dialog!!.isShowing)
        val content = agreement.requireView().findViewById<TextView>(R.id.dialog_service_tv_content)!!
        val text = content.text as Spanned
        // Spans are sorted by their start so that zip pairs the user agreement link first and the
        // privacy link second.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        val pages = listOf("《用户协议》" to "user.html", "《隐私协议》" to "secret.html")
        assertEquals(2, spans.size)
        for ((span, page) in spans.zip(pages)) {
            assertEquals(page.first, text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            span.onClick(content)
            val intent = nextStarted()!!
            assertEquals(BaseWebActivity::class.java.name, intent.component!!.className)
            assertEquals("file:///android_asset/${page.second}", intent.getStringExtra("url"))
            // The linked asset must exist and have content; an empty or missing file would show a
            // blank page.
            assertTrue(app.assets.open(page.second).readBytes().isNotEmpty())
            val web = launch(BaseWebActivity::class.java, intent)
            // The web page title is the link text without its 《》 brackets.
            assertEquals(page.first.trim('《', '》'), web.findViewById<TextView>(R.id.web_tv_title)!!.text.toString())
        }
        // idle(25) gives a location fix time to arrive; the label still reads 正在定位 because none is
        // started before agreeing.
        idle(25)
        assertEquals("正在定位", view<TextView>(R.id.home_tv_location).text.toString()) // no location before agreeing

        click(agreement.requireView().findViewById(R.id.dialog_service_tv_ok)!!)
        // Agreeing dismisses the dialog and stores the flag, and only then does the location fix
        // fill the city and load the list.
        assertNull(dialog("dialog_server"))
        assertTrue(SpUtil.getInstance().readBoolean("readAgree", false))
        waitFor { view<TextView>(R.id.home_tv_location).text.toString() == "杭州市" }
        waitFor { home.mAdapter.data.isNotEmpty() }
    }

    @Test
    fun cancelClosesTheAppAndOnceAgreedTheDialogStaysAway() {
        main = launch(MainActivity::class.java)
        click(dialog("dialog_server")!!.requireView().findViewById(R.id.dialog_service_tv_cancel)!!)
        // Cancel finishes the activity without storing the flag, so the dialog returns on the next
        // launch until the flag is committed.
        assertTrue(main.isFinishing)
        assertFalse(SpUtil.getInstance().readBoolean("readAgree", false))

        SpUtil.getInstance().commit("readAgree", true)
        main = launch(MainActivity::class.java)
        assertNull(dialog("dialog_server"))
    }

    @Test
    fun fixShowsCityListAndMarkersThenPagesAndReloads() {
        openList()
        assertEquals("杭州市", view<TextView>(R.id.home_tv_location).text.toString())
        // Coordinates are saved as strings, so they are parsed back before comparing within 1e-9.
        assertEquals(LAT, SpUtil.getInstance().readString("latitude")!!.toDouble(), 1e-9)
        assertEquals(LNG, SpUtil.getInstance().readString("longitude")!!.toDouble(), 1e-9)
        assertEquals("杭州市", SpUtil.getInstance().readString("location"))
        assertEquals("1001", home.mAdapter.data[0].pid)
        val first = row(0)
        assertEquals("湖滨银泰停车场", first.findViewById<TextView>(R.id.item_home_tv_title)!!.text.toString())
        assertEquals("剩余车位：36", first.findViewById<TextView>(R.id.item_home_tv_num)!!.text.toString())
        val dec = first.findViewById<TextView>(R.id.item_home_tv_dec)!!.text.toString()
        // The distance is measured from LAT/LNG and printed without fixed rounding, so the pattern
        // accepts 264 or 265 with any decimals.
        assertTrue(dec, Regex("直线距离26[45](\\.\\d+)?米｜ ¥10/小时").matches(dec))
        // The second lot has no free spaces and shows 0 rather than an empty label.
        assertEquals("剩余车位：0", row(1).findViewById<TextView>(R.id.item_home_tv_num)!!.text.toString())

        val map = view<TextureMapView>(R.id.view_home_header_mMapView).map
        // All 16 nearby lots become markers while the list holds only its first 10 rows, so
        // markers come from a fetch of their own.
        waitFor { markers(map).size == 16 }
        // These pids are the lots with no free spaces: they get the red icon, and all others get
        // the blue one.
        val full = setOf("1002", "1005", "1009", "1011", "1015")
        for (m in markers(map)) {
            val pid = m.title.substringAfter("[pid]")
            val icon = if (pid in full) R.mipmap.icon_red_marker else R.mipmap.icon_blue_marker
            // The pid is passed as the assertion message, so a failure names the lot.
            assertEquals(pid, icon, m.options.icon.resId)
        }

        pull(up = true)
        // Page 2 adds 6 rows for 16 in all, and the set size shows no pid was loaded twice.
        waitFor { home.mAdapter.data.size == 16 }
        assertEquals(16, home.mAdapter.data.map { it.pid }.toSet().size)
        val layout = view<SmartRefreshLayout>(R.id.refresh_layout)
        // A short page sets noMoreData, which the footer then shows.
        assertTrue(layout.isNoMoreData)
        idle(6)
        assertEquals("没有更多数据了", footer().text.toString())

        pull(up = false)
        // Refresh reloads page 1 only, replacing the 16 rows with 10, and clears noMoreData.
        waitFor { home.mAdapter.data.size == 10 }
        assertEquals("1001", home.mAdapter.data[0].pid)
        assertFalse(layout.isNoMoreData)
        idle(5)
        // After the refresh the marker count stays at 16, with no second marker fetch.
        assertEquals(16, markers(map).size) // the nearby markers are fetched once
    }

    @Test
    fun locationStartsOnlyWhenTheUserAllowsItAtThePrompt() {
        SpUtil.getInstance().commit("readAgree", true)
        // Both location permissions are denied, so the launch shows the permission prompt, and the
        // first answer refuses it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        main = launch(MainActivity::class.java)
        answerPrompt(main, allow = false)
        idle(25)
        assertEquals("正在定位", view<TextView>(R.id.home_tv_location).text.toString())
        // After the refusal, even a pull does not start a fix: the label still reads 正在定位.
        pull(up = false)
        idle(25)
        assertEquals("正在定位", view<TextView>(R.id.home_tv_location).text.toString())

        main = launch(MainActivity::class.java)
        // A fresh launch asks again, and allowing it starts the fix and the first page of 10.
        answerPrompt(main, allow = true)
        waitFor { home.mAdapter.data.size == 10 }
        assertEquals("杭州市", view<TextView>(R.id.home_tv_location).text.toString())
    }

    @Test
    fun locationOffEndsPullsAsFailedWithAToast() {
        openList()
        val manager = app.getSystemService(LocationManager::class.java)
        // With location switched off, a pull fails at once and is not sent to the server.
        shadowOf(manager).setLocationEnabled(false)
        val layout = view<SmartRefreshLayout>(R.id.refresh_layout)

        pull(up = true)
        // No waitFor is needed: the load ends in LoadFinish within the same pull, with the failure
        // text and toast, and the 10 rows stay.
        assertEquals(RefreshState.LoadFinish, layout.state)
        assertEquals("加载失败", footer().text.toString())
        assertEquals("请先打开定位权限", lastToast())
        assertEquals(10, home.mAdapter.data.size)
        // The failed pull gave its page back: with location on again the next pull loads page 2.
        shadowOf(manager).setLocationEnabled(true)
        idle(6)
        pull(up = true)
        waitFor { home.mAdapter.data.size == 16 }

        shadowOf(manager).setLocationEnabled(false)
        // The toast is reset so that lastToast below can only match a toast raised by this
        // refresh.
        ShadowToast.reset()
        idle(6)
        pull(up = false)
        // A failed refresh also ends at once and keeps the 16 loaded rows instead of clearing
        // them.
        assertEquals(RefreshState.RefreshFinish, layout.state)
        assertEquals("刷新失败", header().text.toString())
        assertEquals("请先打开定位权限", lastToast())
        assertEquals(16, home.mAdapter.data.size)
    }

    @Test
    fun rowAndMarkerOpenDetailAndNavigateChoosesAMapApp() {
        openList()
        click(row(0))
        nextStarted()!!.let {
            assertEquals(ParkingDetailActivity::class.java.name, it.component!!.className)
            // A row tap opens ParkingDetailActivity with that lot's pid.
            assertEquals("1001", it.getStringExtra("pid"))
        }
        val mapView = view<TextureMapView>(R.id.view_home_header_mMapView)
        waitFor { markers(mapView.map).size == 16 }
        // A marker title ends with "[pid]" plus the lot's pid, which is how the lot with pid 1002
        // is found.
        tapMarker(mapView, markers(mapView.map).first { it.title.endsWith("[pid]1002") })
        assertEquals("1002", nextStarted()!!.getStringExtra("pid"))

        val lot = home.mAdapter.data[0]
        click(row(0).findViewById(R.id.item_home_tv_nat)!!)
        // The navigate button opens the map chooser dialog and starts no activity by itself.
        assertNull(nextStarted())
        val chooser = dialog("dialog_map")!!
        val gd = chooser.requireView().findViewById<View>(R.id.dialog_map_tv_gd)!!
        val bd = chooser.requireView().findViewById<View>(R.id.dialog_map_tv_bd)!!
        click(gd)
        // With neither map app installed, each option only shows a toast and starts nothing.
        assertEquals("您尚未安装高德地图", lastToast())
        click(bd)
        assertEquals("您尚未安装百度地图", lastToast())
        assertNull(nextStarted())

        for (pkg in listOf("com.autonavi.minimap", "com.baidu.BaiduMap")) {
            // Installing these packages is what makes the chooser treat the map apps as present.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })
        }
        idle(6) // the options ignore taps within 600 ms of the last
        click(gd)
        val gaode = nextStarted()!!
        assertEquals("android.intent.action.VIEW", gaode.action)
        val uri: Uri = gaode.data!!
        assertEquals("androidamap://navi", "${uri.scheme}://${uri.host}")
        // The Gaode URI takes lat and lon from the lot and uses its address as poiname.
        assertEquals(lot.lat.toString(), uri.getQueryParameter("lat"))
        assertEquals(lot.lng.toString(), uri.getQueryParameter("lon"))
        assertEquals(lot.address, uri.getQueryParameter("poiname"))
        click(bd)
        val baidu = nextStarted()!!.data!!
        assertEquals("baidumap", baidu.scheme)
        // The Baidu destination is built as "latlng:lat,lng|name:address".
        assertEquals("latlng:${lot.lat},${lot.lng}|name:${lot.address}", baidu.getQueryParameter("destination"))

        home.goGaodeMap("30.25", "120.16", "A&B #1")
        // An address holding & and # must be encoded so that poiname and lat still parse back out
        // of the URI unchanged.
        assertEquals(listOf("A&B #1", "30.25"), nextStarted()!!.data!!.let { listOf(it.getQueryParameter("poiname"), it.getQueryParameter("lat")) })

        click(chooser.requireView().findViewById(R.id.dialog_map_tv_cancel)!!)
        // Cancel dismisses the chooser.
        assertNull(dialog("dialog_map"))
    }
}
