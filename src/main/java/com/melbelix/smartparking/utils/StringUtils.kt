/*
 * Turns strings into other strings or checks them: it decodes a fixed set of HTML entities, tests
 * input against regular expressions, reads weekdays, converts date strings between patterns and
 * time zones, builds "ago" text and formats numbers and distances. The object keeps no state, and
 * every date method creates its own SimpleDateFormat on each call. The methods that parse, except
 * htmlEscapeCharsToString, let ParseException reach the caller when the text does not fit the
 * pattern.
 */
package com.melbelix.smartparking.utils

import android.text.TextUtils
import com.sysavik.mudule_base.utils.RegixUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object StringUtils {
    fun htmlEscapeCharsToString(source: String): String {
        var source = source
        // An empty string is returned as it is. None of the entity patterns contains a regex
        // metacharacter, so each toRegex replace acts as a literal replace-all.
        if (!TextUtils.isEmpty(source)) {
            // Each entity is replaced in turn; "&amp;" is decoded after "&lt;", so "&amp;lt;" ends
            // up as "&lt;", not "<".
            source = source.replace("&lt;".toRegex(), "<")
            source = source.replace("&gt;".toRegex(), ">")
            source = source.replace("&amp;".toRegex(), "&")
            source = source.replace("&quot;".toRegex(), "\"")
            source = source.replace("&copy;".toRegex(), "")
            source = source.replace("&yen;".toRegex(), "¥")
            source = source.replace("&divide;".toRegex(), "÷")
            source = source.replace("&times;".toRegex(), "×")
            source = source.replace("&reg;".toRegex(), "")
            source = source.replace("&sect;".toRegex(), "§")
            source = source.replace("&pound;".toRegex(), "£")
            source = source.replace("&cent;".toRegex(), "￠")
        }
        return source
    }

    fun isDoubleOrFloat(str: String): Boolean {
        // An optional sign, then digits with at most one dot, and at least one digit.
        val pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$")
        return pattern.matcher(str).matches()
    }

    fun isLetterDigit(pwd: String): Boolean {
        // \w matches letters, digits and underscore, and the whole string must be 4 to 16 of them,
        // so "ab_1" passes and "abc" fails.
        val pattern = Pattern.compile("^\\w{4,16}\$")
        return pattern.matcher(pwd).matches()
    }

    fun isEmailDigit(email: String): Boolean {
        val pattern =
            Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$")
        return pattern.matcher(email).matches()
    }

    /** 获取当前星期  */
    val weekDay: Int
        get() = Calendar.getInstance(Locale.ENGLISH)[Calendar.DAY_OF_WEEK]

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding a day wraps the week, so Saturday's
     * 7 becomes Sunday's 1.
     */
    val tomorrowWeekDay: Int
        get() {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            return calendar[Calendar.DAY_OF_WEEK]
        }

    /**
     * Same as tomorrowWeekDay, but two days ahead.
     */
    val dayWeekDay: Int
        get() {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            calendar.add(Calendar.DAY_OF_MONTH, 2)
            return calendar[Calendar.DAY_OF_WEEK]
        }

    //转化时间格式（UTC 转本地时区）
    @Throws(ParseException::class)
    fun transformationTime(time: String, timeType: String, newTimeType: String): String {
        // An empty string skips parsing. Any other text that does not fit timeType throws
        // ParseException.
        if (time.isEmpty()) {
            return ""
        }
        val localZone = TimeZone.getDefault()

        val formatter =  SimpleDateFormat(timeType, Locale.ENGLISH)
        // The input is read as UTC and written out in the default zone.
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        return SimpleDateFormat(newTimeType, Locale.ENGLISH).let {
            it.timeZone = localZone
            // Parsing yields an absolute instant, so with "HH:mm" patterns, "12:00" in UTC becomes
            // "20:00" in a UTC+8 default zone.
            it.format(formatter.parse(time))
        }
    }

    //转化时间格式
    @Throws(ParseException::class)
    fun transformationEnType(time: String, timeType: String, newTimeType: String): String {
        if (time.isEmpty()) {
            return ""
        }
        // Both formatters use the default zone, so only the layout changes: "HH:mm" to "hh:mm aa"
        // turns "14:05" into "02:05 PM".
        val formatter =  SimpleDateFormat(timeType, Locale.ENGLISH)

        return SimpleDateFormat(newTimeType, Locale.ENGLISH).let {
            it.format(formatter.parse(time))
        }
    }

    /**
     * 将日期格式化为 yyyy-MM-dd
     */
    fun updateTime(netTime: Date): String {
        // Formatted in the default time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(netTime)
    }

    fun stampTime(netTime: Long): String {
        // Uses a 12-hour clock with an AM/PM marker, in the default zone.
        return SimpleDateFormat("yyy-MM-dd hh:mm:ss aa", Locale.ENGLISH).format(Date(netTime))
    }

    @Throws(ParseException::class)
    fun timeStamp(netTime: String): Long {
        // The text is read in the default zone and returned as epoch milliseconds.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(netTime).time
    }

    /**
     * 获取时间-天数月份
     */
    @Throws(ParseException::class)
    fun time_dd_mm_year(time: String): String {
        // The quoted 'Z' is a literal, not an offset. Only the UTC zone set below makes the input
        // count as UTC. The output uses the default zone, so 23:30 UTC shows the next day in
        // UTC+8.
        val formatter: SimpleDateFormat =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(formatter.parse(time))
    }


    /**
     * 将服务器时间转换为相对当前时间的描述
     *
     * @param sdate 服务器时间字符串
     */
    @Throws(ParseException::class)
    fun friendly_time(sdate: String): String {
        if (TextUtils.isEmpty(sdate))  return "Unknown"
        var ftime: String? = ""
        val localZone = TimeZone.getDefault()

        val formatter =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        // Both dates are compared as days in the default zone.
        val dayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { this.timeZone = localZone }

        val dt = formatter.parse(sdate)
        // 判断是否是同一天
        val cal = Calendar.getInstance(Locale.ENGLISH)
        val curDate = dayFormatter.format(cal.timeInMillis)
        val paramDate = dayFormatter.format(dt)
        // On the same local day, hours are truncated. For example, 150 minutes gives "2 hours
        // ago", 20 minutes gives "20 minutes ago", and anything under a minute is raised to "1
        // minutes ago".
        if (curDate == paramDate) {
            val hour = ((cal.timeInMillis - dt.time) / 3600000).toInt()
            ftime = if (hour == 0) "${Math.max((cal.timeInMillis - dt.time) / 60000, 1)} minutes ago" else "$hour hours ago"
            return ftime
        }
        // Each instant is floored to whole UTC days before subtracting. In UTC+8, local 23:00 and
        // then 01:00 the next local day share a UTC day, so days is 0 and the result is "2 hours
        // ago".
        val days = (cal.timeInMillis / 86400000 - dt.time / 86400000).toInt()
        // A date in the future falls into the last branch and yields an empty string.
        ftime = if (days == 0) {
            val hour = ((cal.timeInMillis - dt.time) / 3600000).toInt()
            if (hour == 0) "${Math.max((cal.timeInMillis - dt.time) / 60000, 1)} minutes ago" else "$hour hours ago"
        } else if (days >= 1) {
            "$days days ago"
        } else {
            ""
        }
        return ftime
    }

    /**
     * 将服务器时间转换为相对当前时间的描述
     *
     * @param sdate 服务器时间字符串
     */
    @Throws(ParseException::class)
    fun friendly_time2(sdate: String): String {
        // Follows the same steps as friendly_time and returns the same text for every input.
        if (TextUtils.isEmpty(sdate))  return "Unknown"
        var ftime: String? = ""
        val localZone = TimeZone.getDefault()
        val formatter =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val dayFormatter =   SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { this.timeZone = localZone }
        val dt = formatter.parse(sdate)
        // 判断是否是同一天
        val cal = Calendar.getInstance(Locale.ENGLISH)
        val curDate = dayFormatter.format(cal.timeInMillis)
        val paramDate = dayFormatter.format(dt)
        if (curDate == paramDate) {
            val hour = ((cal.timeInMillis - dt.time) / 3600000).toInt()
            ftime = if (hour == 0) "${Math.max((cal.timeInMillis - dt.time) / 60000, 1)} minutes ago" else "$hour hours ago"
            return ftime
        }
        val days = (cal.timeInMillis / 86400000 - dt.time / 86400000).toInt()
        ftime = if (days == 0) {
            val hour = ((cal.timeInMillis - dt.time) / 3600000).toInt()
            if (hour == 0) "${Math.max((cal.timeInMillis - dt.time) / 60000, 1)} minutes ago" else "$hour hours ago"
        } else if (days >= 1) {
            "$days days ago"
        } else {
            ""
        }
        return ftime
    }


    /**
     * 整数值去掉小数部分，其余原样转为字符串
     */
    fun doubleTrans1(num: Double): String {
        // A value with no fractional part loses its ".0": 3.0 gives "3", while 2.5 stays "2.5".
        if (num % 1.0 == 0.0) {
            return num.toLong().toString()
        }
        return num.toString()
    }

    /**
     *格式化距离，1000米及以上以千米显示
     */
    fun distanceFormat(distance:Double): String {
        // The threshold 1000 is inclusive. 1500 passes 1.5 to RegixUtil.roundTwo and adds 千米,
        // while 999 passes 999.0 and adds 米.
        if (distance >= 1000) {
            return String.format("%s%s", RegixUtil.roundTwo(distance / 1000), "千米")
        } else {
            return String.format("%s%s", RegixUtil.roundTwo(distance), "米")
        }
    }


}
