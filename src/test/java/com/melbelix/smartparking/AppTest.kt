package com.melbelix.smartparking

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.sysavik.mudule_base.utils.SpUtil2
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import parkingapi.ParkingApiServer
import java.time.Duration

/**
 * Shared set-up of the app's tests: the parking API replacement on a loopback port, reached
 * through SpUtil2's local_host as the app reaches it, location permissions granted and a device
 * position at 湖滨, Hangzhou (lots 1001 at 265 m and 1002, full, at 347 m are the nearest).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * Lazy, so one server serves every test class in the JVM, started on first use.
         */
        val server: ParkingApiServer by lazy { ParkingApiServer.start() }
        const val LAT = 30.2590
        const val LNG = 120.1630
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpHost() {
        // Set before every test, because Robolectric resets preferences between tests.
        SpUtil2.instance.commit("local_host", server.url())
        // Granted at the start, so activities find location allowed without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        setPosition(LAT, LNG)
    }

    fun setPosition(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lng
        // Stamped now, like a new position from the device.
        location.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /** Runs the main looper, 100 ms of clock a step, so that posted and delayed work runs. */
    fun idle(steps: Int = 1) = repeat(steps) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Runs the main looper while the io threads answer, until [done] holds (10 s at most); [step] runs
     * it, 100 ms of clock at a time unless told otherwise.
     */
    fun waitFor(step: () -> Unit = { idle() }, done: () -> Boolean) {
        // The wall clock, not the looper's clock, because the io threads run in real time.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            step()
            // A real sleep gives the io threads time to answer between steps.
            Thread.sleep(20)
        }
        // Checked once more, so a timeout fails with this message.
        assertTrue("condition not met in time", done())
    }

    /**
     * Answers the activity's latest permission prompt as the user would, allowing or refusing all it asks:
     * the answer comes back as the platform's prompt returns it, so the activity may prompt again.
     */
    fun answerPrompt(activity: Activity, allow: Boolean) {
        // Fails when the activity has asked for no permission.
        val request = shadowOf(activity).lastRequestedPermission
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The prompt is an activity started for result; the reply carries the platform's extra
        // names, so the activity reads it as it would a real answer.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result }))
        idle()
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The text of the latest toast: the toast library's custom view holds it. */
    fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    fun click(view: View) {
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick())
        idle()
    }
}
