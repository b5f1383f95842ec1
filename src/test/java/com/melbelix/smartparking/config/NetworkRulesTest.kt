/*
 * Checks the network layer against the test server. Page and appkey values must reach the API, and
 * a non-zero errno must become an ApiException carrying the server's code and message. A stored
 * local host must rewrite request URLs. It also checks that view models post null and show a toast
 * when a call fails, and covers the excuted, switchThread and handleException helpers. One test
 * wraps Api.okHttpClient with an interceptor that answers every call, so the client's own
 * interceptors still act on both request and response.
 */
package com.melbelix.smartparking.config

import android.os.Looper
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.R
import com.melbelix.smartparking.home.bean.ParkingDetailBean
import com.melbelix.smartparking.home.viewmodel.HomeViewModel
import com.melbelix.smartparking.home.viewmodel.ParkingDetailViewModel
import com.melbelix.smartparking.utils.excuted
import com.melbelix.smartparking.utils.handleException
import com.melbelix.smartparking.utils.handleExceptions
import com.melbelix.smartparking.utils.switchThread
import com.sysavik.mudule_base.converter.ApiException
import com.sysavik.mudule_base.network.BaseBean
import com.sysavik.mudule_base.utils.SpUtil2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class NetworkRulesTest : AppTest() {

    /**
     * Returns the pids of one page of lots around LAT/LNG within a radius of 1000000.
     * blockingFirst rethrows an ApiException raised in the stream, which the assertThrows calls
     * below rely on.
     */
    private fun nearby(page: String, size: String, key: String = ApiConstant.APP_KEY) =
        Api.apiService.getParkingNearby(1000000, "$LAT", "$LNG", page, size, key).blockingFirst().result!!.list.map { it.pid }

    @Test
    fun apiServiceSendsPagingAndAppkeyAndErrnoFailsTheCall() {
        // Page 1 of size 6 without its first three entries equals page 2 of size 3, which shows
        // page and pagesize are sent and applied as offsets of page times size.
        assertEquals(nearby("1", "6").drop(3), nearby("2", "3"))
        // An empty appkey is passed through to the server, which answers with errno 101.
        val noKey = assertThrows(ApiException::class.java) { nearby("1", "3", "") }
        assertEquals(101, noKey.code)
        assertEquals("APPKEY为空或不存在", noKey.msg)
        val unknown = assertThrows(ApiException::class.java) {
            Api.apiService.getParkingDetail("9999", ApiConstant.APP_KEY).blockingFirst()
        }
        // An unknown pid fails with the server's errno 201 and message, not with a generic error.
        assertEquals(201, unknown.code)
        assertEquals("停车场不存在", unknown.msg)
    }

    @Test
    fun localHostReplacesSchemeHostAndPortAndBodiesAreChecked() {
        // sent holds the URL of the last call. reply is read when each call is answered, so
        // reassigning it changes the next response.
        var sent: HttpUrl? = null
        var reply = """{"status":0}"""
        // The real client, answered in place of the network after its own interceptors ran.
        val client = Api.okHttpClient.newBuilder().addInterceptor { chain ->
            sent = chain.request().url()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), reply)).build()
        }.build()
        val url = "https://api.jisuapi.com/parking/list?city=hz&page=2&pagesize=20&appkey=k"
        fun get(localHost: String): Response {
            // The local host is committed before each call, so the rewriting interceptor must read
            // the setting on every request.
            SpUtil2.instance.commit("local_host", localHost)
            return client.newCall(Request.Builder().url(url).build()).execute()
        }
        get("http://10.1.2.3:8080/other/")
        // Scheme, host and port are taken from the local host, but its path "/other/" is dropped;
        // the original path and query string are kept.
        assertEquals("http://10.1.2.3:8080/parking/list?city=hz&page=2&pagesize=20&appkey=k", sent.toString())
        get("")
        // An empty local host leaves the URL untouched.
        assertEquals(url, sent.toString())
        get("not a url")
        // A value that does not parse as a URL also leaves the URL untouched instead of failing
        // the call.
        assertEquals(url, sent.toString())

        reply = """{"status":0,"errno":0,"result":{}}"""
        // A body with errno 0 passes through unchanged and can still be read by the caller after
        // the check.
        assertEquals(reply, get("").body()!!.string())
        reply = """{"errno":202,"errmsg":"参数错误：page"}"""
        // A non-zero errno makes execute() itself throw, so callers never see a successful
        // Response for it.
        val e = assertThrows(ApiException::class.java) { get("") }
        assertEquals(202, e.code)
        assertEquals("参数错误：page", e.msg)
        // A blank body does not throw here; the toast with network_request_message only shows once
        // the main looper has run.
        reply = " "
        get("")
        idle()
        assertEquals(app.getString(R.string.network_request_message), lastToast())
    }

    @Test
    fun failedCallPostsNullToTheScreenDataAndToastsTheMessage() {
        val detail = ParkingDetailViewModel()
        val details = mutableListOf<ParkingDetailBean?>()
        // Every post is recorded, including null, so the number of posts can be checked as well as
        // their values.
        detail.parkingDetailData.observeForever { details += it }
        detail.getParkingDetail("9999", ApiConstant.APP_KEY)
        waitFor { details.isNotEmpty() }
        // Exactly one value is posted for the failed detail call, and it is null rather than an
        // empty bean.
        assertNull(details.single())
        assertEquals("停车场不存在", lastToast())

        val home = HomeViewModel()
        val pages = mutableListOf<Int?>()
        // Each post records the page size, or null when a failed call posts null.
        home.listData.observeForever { pages += it?.size }
        home.getParkingList("$LAT", "$LNG", "1", "4", ApiConstant.APP_KEY)
        waitFor { pages.size == 1 }
        home.getParkingList("$LAT", "$LNG", "1", "4", "")
        waitFor { pages.size == 2 }
        // The successful call posts 4 lots; the failed one posts null instead of an empty list,
        // and its server message is toasted.
        assertEquals(listOf(4, null), pages)
        assertEquals("APPKEY为空或不存在", lastToast())
    }

    @Test
    fun excutedDeliversOnMainAndMapsErrors() {
        // handleExceptions returns the ApiException's code and -1 for any other throwable;
        // handleException returns the message, and "" for other throwables.
        assertEquals(7, handleExceptions(ApiException(7, "m")))
        assertEquals(-1, handleExceptions(IOException("x")))
        assertEquals("m", handleException(ApiException(7, "m")))
        assertEquals("", handleException(ApiException(7, "")))
        assertEquals("", handleException(IOException("x")))

        var got: Int? = null
        // excuted returns false when given no CompositeDisposable and true when given one.
        assertFalse(Observable.just(BaseBean(0, "", 1)).excuted(null, { got = it }))
        val disposables = CompositeDisposable()
        assertTrue(Observable.just(BaseBean(0, "", 3)).excuted(disposables, {
            // The success callback runs on the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper())
            got = it
        }))
        waitFor { got == 3 }
        // An ApiException in the stream is turned into a toast of its message, and the empty
        // success callback is not reached.
        Observable.error<BaseBean<Int>>(ApiException(5, "坏了")).excuted(disposables, {})
        waitFor { lastToast() == "坏了" }

        var worker: String? = null
        var onMain = false
        // switchThread runs the upstream work on an RxJava io scheduler thread, named
        // RxCachedThreadScheduler-n, and delivers the result on the main looper.
        Observable.fromCallable { Thread.currentThread().name }.switchThread()
            .subscribe { worker = it; onMain = Looper.myLooper() == Looper.getMainLooper() }
        waitFor { worker != null }
        assertTrue(worker!!.startsWith("RxCachedThreadScheduler") && onMain)
    }
}
