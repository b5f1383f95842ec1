/*
 * Checks the query tab's map. The first fix centres the camera on the saved position at zoom 17
 * and loads all lots as markers, red for full lots and blue otherwise. Tapping a marker fills a
 * panel that opens the lot's detail. Dragging another lot to the centre hides the panel and
 * reloads the lots nearest the new centre first. A second test shows the map stays empty until the
 * user allows location at the prompt. The helpers reach AMap's marker list and projection by
 * reflection and feed hand-built touch sequences to the map view.
 */
package com.melbelix.smartparking.query

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.MainActivity
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.ParkingDetailActivity
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QueryContentFragmentTest : AppTest() {

    @Before
    fun agreed() {
        SpUtil.getInstance().commit("readAgree", true)
        SpUtil.getInstance().commit("latitude", "$LAT")
        SpUtil.getInstance().commit("longitude", "$LNG")
    }

    private fun openQuery(): MainActivity {
        val main = launch(MainActivity::class.java)
        click(main.findViewById<ViewGroup>(R.id.main_bottomBar)!!.getChildAt(1))
        return main
    }

    // The AMap stand-in keeps its markers and projection package-private.
    @Suppress("UNCHECKED_CAST")
    private fun markers(map: AMap) =
        AMap::class.java.getDeclaredMethod("getMarkers").apply { isAccessible = true }.invoke(map) as List<Marker>

    /**
     * Projects a map position to view pixels, so that touches can be aimed at a marker.
     */
    private fun screenPoint(map: AMap, at: LatLng) = AMap::class.java.getDeclaredMethod("toScreen", LatLng::class.java)
        .apply { isAccessible = true }.invoke(map, at) as FloatArray

    private fun touch(view: View, vararg points: FloatArray) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10L, action, p[0], p[1], 0))
        }
        idle()
    }

    @Test
    fun mapFollowsTheFixShowsLotsAndOpensDetailAndSearch() {
        val main = openQuery()
        val mapView = main.findViewById<TextureMapView>(R.id.mMapView)!!
        val map = mapView.map
        // The first fix loads the lots twice, through the camera move and the first-fix query; each load
        // replaces the markers.
        waitFor { markers(map).size == 16 }
        // Waiting a further 200 ms lets the second load finish, and a count still at 16 shows it
        // replaced the markers rather than adding to them.
        Thread.sleep(200)
        idle()
        assertEquals(16, markers(map).size)
        assertEquals(LAT, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(LNG, map.cameraPosition.target.longitude, 1e-9)
        // The camera moves to the fix at zoom level 17.
        assertEquals(17f, map.cameraPosition.zoom)
        val lot = markers(map)[0]
        assertEquals("湖滨银泰停车场[pid]1001", lot.title)
        assertEquals(R.mipmap.icon_blue_marker, lot.options.icon.resId)
        assertEquals(R.mipmap.icon_red_marker, markers(map).first { it.title.endsWith("1002") }.options.icon.resId)

        touch(mapView, screenPoint(map, lot.position), screenPoint(map, lot.position))
        val panel = main.findViewById<View>(R.id.query_lr_dec)!!
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("湖滨银泰停车场", main.findViewById<TextView>(R.id.query_tv_title)!!.text.toString())
        // The panel shows the distance from the saved position, then the address.
        assertEquals("264.61米｜ 杭州市上城区延安路258号", main.findViewById<TextView>(R.id.query_tv_address)!!.text.toString())
        click(panel)
        nextStarted()!!.let {
            assertEquals(ParkingDetailActivity::class.java.name, it.component!!.className)
            assertEquals("1001", it.getStringExtra("pid"))
        }

        // Drag 武林广场's lot to the centre: the panel hides and the lots around it load, nearest first.
        val wulin = markers(map).first { it.title.endsWith("1004") }.position
        val from = screenPoint(map, wulin)
        val centre = floatArrayOf(mapView.width / 2f, mapView.height / 2f)
        // The drag presses on the lot, moves 50 px down, moves to the centre of the view and lifts
        // there.
        touch(mapView, from, floatArrayOf(from[0], from[1] + 50), centre, centre)
        assertEquals(View.GONE, panel.visibility)
        // The markers are reloaded around the new centre and ordered nearest first, so the lot
        // under the centre becomes the first marker, still 16 in all.
        waitFor { markers(map)[0].title == "武林广场地下停车场[pid]1004" }
        assertEquals(16, markers(map).size)

        click(main.findViewById(R.id.query_tv_search)!!)
        // The search label opens SearchParkingActivity.
        assertEquals(SearchParkingActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun theMapWaitsForTheUserToAllowLocationAtThePrompt() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        fun queryAfterPrompts(allow: Boolean): AMap {
            val main = launch(MainActivity::class.java)
            // Each launch shows the Home tab's prompt first and always refuses it, so only the
            // query tab's answer decides whether the map locates.
            answerPrompt(main, allow = false) // Home asks first
            click(main.findViewById<ViewGroup>(R.id.main_bottomBar)!!.getChildAt(1))
            answerPrompt(main, allow)
            return main.findViewById<TextureMapView>(R.id.mMapView)!!.map
        }
        val idleMap = queryAfterPrompts(allow = false)
        idle(25)
        // After a refusal the camera target stays at latitude 0 and no markers are loaded.
        assertEquals(0.0, idleMap.cameraPosition.target.latitude, 0.0)
        assertTrue(markers(idleMap).isEmpty())

        val map = queryAfterPrompts(allow = true)
        waitFor { markers(map).size == 16 }
        // Allowing at the query prompt alone is enough to centre the map on the fix and load the
        // lots.
        assertEquals(LAT, map.cameraPosition.target.latitude, 1e-9)
        assertEquals("湖滨银泰停车场[pid]1001", markers(map)[0].title)
    }
}
