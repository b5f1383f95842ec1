/*
 * Checks StringUtils' entity decoding, input checks, time conversions, relative times and number
 * and distance formats, plus ToastUtil's short toast. The time test sets the default zone to
 * Shanghai, and the saved zone with the @After method keeps that change from leaking into other
 * tests.
 */
package com.melbelix.smartparking.utils

import android.view.Gravity
import com.melbelix.smartparking.AppTest
import com.melbelix.smartparking.utils.StringUtils.distanceFormat
import com.melbelix.smartparking.utils.StringUtils.doubleTrans1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StringUtilsTest : AppTest() {
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun escapesAndChecks() {
        assertEquals("<b> & \"x\" ¥5 × ÷ § £ ￠ ",
            StringUtils.htmlEscapeCharsToString("&lt;b&gt; &amp; &quot;x&quot; &yen;5 &times; &divide; &sect; &pound; &cent; &copy;&reg;"))
        // Decoding is a single pass: "&amp;lt;" becomes "&lt;", not "<".
        assertEquals("&lt;", StringUtils.htmlEscapeCharsToString("&amp;lt;"))
        assertTrue(StringUtils.isDoubleOrFloat("-12.5"))
        assertFalse(StringUtils.isDoubleOrFloat("1a"))
        assertTrue(StringUtils.isLetterDigit("ab_12"))
        assertFalse(StringUtils.isLetterDigit("ab1"))
        assertFalse(StringUtils.isLetterDigit("ab 12"))
        // Seventeen letters fail, so the accepted length has an upper bound.
        assertFalse(StringUtils.isLetterDigit("a".repeat(17)))
        assertTrue(StringUtils.isEmailDigit("li.ming-1@mail.example.cn"))
        assertFalse(StringUtils.isEmailDigit("li@ming"))
    }

    @Test
    fun timeFormatsReadUtcAndWriteLocal() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        // Input is read as UTC and written in the default zone: 20:30 UTC plus eight hours is
        // 04:30 the next day.
        assertEquals("2024-03-02 04:30",
            StringUtils.transformationTime("2024-03-01 20:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"))
        assertEquals("", StringUtils.transformationTime("", "yyyy", "yyyy"))
        assertEquals("01 Mar 2024", StringUtils.transformationEnType("2024-03-01", "yyyy-MM-dd", "dd MMM yyyy"))
        // The same shift applies to the ISO form: 20:30Z on 1 March is 2 March in Shanghai.
        assertEquals("02/03/2024", StringUtils.time_dd_mm_year("2024-03-01T20:30:00.000Z"))
        val stamp = StringUtils.timeStamp("2024-03-01 01:02:03")
        assertEquals("2024-03-01", StringUtils.updateTime(Date(stamp)))
        assertEquals("2024-03-01 01:02:03 AM", StringUtils.stampTime(stamp))
        // The output uses a twelve-hour clock, so 12:15 reads as PM.
        assertEquals("2025-06-01 12:15:00 PM", StringUtils.stampTime(StringUtils.timeStamp("2025-06-01 12:15:00")))

        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Built from the current time in UTC so the gap stays three days whenever the test runs.
        val threeDaysAgo = utc.format(Date(System.currentTimeMillis() - 3 * 86_400_000L))
        assertEquals("3 days ago", StringUtils.friendly_time(threeDaysAgo))
        assertEquals("3 days ago", StringUtils.friendly_time2(threeDaysAgo))
        val oneDayAgo = utc.format(Date(System.currentTimeMillis() - 86_400_000L))
        // The unit is not made singular for one day.
        assertEquals("1 days ago", StringUtils.friendly_time(oneDayAgo))
        assertEquals("1 days ago", StringUtils.friendly_time2(oneDayAgo))
        assertEquals("Unknown", StringUtils.friendly_time(""))
    }

    @Test
    fun numbersDistancesAndToast() {
        assertEquals("5", doubleTrans1(5.0))
        assertEquals("5.25", doubleTrans1(5.25))
        assertEquals("999米", distanceFormat(999.0))
        assertEquals("1千米", distanceFormat(1000.0))
        // From 1000 m up, distances switch to 千米 with at most two decimals: 1235 m gives 1.24 and
        // 1000 m gives 1.
        assertEquals("1.24千米", distanceFormat(1235.0))

        ToastUtil.showShort("")
        // Empty text shows no toast at all.
        assertNull(ShadowToast.getLatestToast())
        ToastUtil.showShort("你好")
        assertEquals("你好", lastToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
    }
}
