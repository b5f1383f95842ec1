package com.melbelix.smartparking

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sysavik.mudule_base.utils.SpUtil2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import parkingapi.ParkingApiServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the app in its host, Robolectric, as Android would (the
 * manifest's application, then its launcher activity), with the parking API replacement on
 * loopback and a device position set; prints what the first screen shows and saves it as a PNG.
 * Excluded from the test run; `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The server must be up before anything is saved, because its URL becomes the host
        // override.
        val server = ParkingApiServer.start()
        val app = RuntimeEnvironment.getApplication()
        // local_host sends every API call to the loopback server. It is read per request, so
        // setting it before launch is enough.
        SpUtil2.instance.commit("local_host", server.url())
        // Granted up front so no runtime prompt sits over the first screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val position = Location(LocationManager.GPS_PROVIDER).apply {
            // Position can be set with -Dstart.lat and -Dstart.lng; otherwise the defaults are
            // used.
            latitude = System.getProperty("start.lat", "30.2590").toDouble()
            longitude = System.getProperty("start.lng", "120.1630").toDouble()
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(position)

        // The launcher is resolved from the manifest, so this still works if the launcher activity
        // changes.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Three seconds of main-looper time for the location fix and the API replies to reach the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val root = activity.window.decorView
        println("First screen: ${launcher.simpleName}")
        printTree(root, "  ")
        // Layout has run by now, so width and height are non-zero; createBitmap throws on a zero
        // size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("start.png", "target/start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath} (${root.width}x${root.height})")
        server.stop()
    }

    private fun printTree(view: View, indent: String) {
        // Views that are not visible or wholly off-screen are skipped, together with their
        // children.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
        // Some ids have no resource entry (framework or generated ones); those print with no id
        // instead of failing.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // A view with neither id nor text gets no line, but its children are still walked one
        // level deeper.
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
