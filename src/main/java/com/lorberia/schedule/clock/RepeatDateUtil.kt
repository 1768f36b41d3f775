/*
 * Computes the next occurrence of a repeating reminder and stores it in a RepeatBean's
 * repNextCreatedTime as a day_format date, a space, and a time part. dateTimeToChildAlarmDate
 * picks one helper per repeat cycle: daily, weekly, monthly, yearly (solar or lunar) and working
 * days. Each helper starts from a Calendar set to now, moves it forward to the next matching day,
 * and appends "23:59" when repDisplayTime is "0" or the passed dateTime otherwise. The lunar-year
 * and working-day helpers read calendar rows through App.getDBcApplication(). The working-day
 * helper also refills the shared sevenWorkTime list, so that list is only meaningful after a call
 * to it.
 */
package com.lorberia.schedule.clock

import com.lorberia.schedule.applcation.App
import com.lorberia.schedule.bean.RepeatBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Has no instance state; every helper is in the companion object and is called statically.
 */
class RepeatDateUtil {

    constructor() {}
    companion object {

        /**
         * Date-only formatter whose output becomes the date half of every repNextCreatedTime built
         * from a Calendar.
         */
        val day_format = SimpleDateFormat("yyyy-MM-dd")
        val time_format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val simpleDateFormat = SimpleDateFormat("")
        /**
         * Only workDayChildAlarmDate fills this list, and it clears it at the start of each call,
         * so the list always reflects the most recent working-day computation and never
         * accumulates across calls.
         */
        @JvmStatic
        var sevenWorkTime = ArrayList<String>()

        /**
         * 此方法用于将时间存储到提醒对象
         *
         * @param dateTime
         * @param type
         * @param repTypeParameter
         * @param yearType
         * @param repDisplayTime
         * @return
         */
        @JvmStatic
        fun dateTimeToChildAlarmDate(dateTime: String, type: Int, repTypeParameter: String = "", yearType: String = "",
                                     repDisplayTime: String = "0"): RepeatBean {
            // For a type outside 1 to 6 no helper runs and a freshly constructed RepeatBean is
            // returned. Callers that omit repDisplayTime get its default "0", so the time part
            // becomes 23:59.
            var bean = RepeatBean()
            // 1 天, 2 周, 3 月, 4/6 年, 5 工作日
            when (type) {
                1 -> bean = toDayChildAlarmDate(dateTime, repDisplayTime)
                2 -> bean = weekChildAlarmDate(dateTime, repTypeParameter,
                        repDisplayTime)
                3 -> bean = monthChildAlarmDate(dateTime, repTypeParameter, repDisplayTime)
                4, 6 -> bean = yearChildAlarmDate(dateTime, repTypeParameter, yearType, repDisplayTime)
                5 -> bean = workDayChildAlarmDate(dateTime, repDisplayTime)
            }
            return bean
        }

        // 天
        fun toDayChildAlarmDate(dateTime: String, repDisplayTime: String): RepeatBean {
            // Any exception is caught and printed, so a parse failure returns the bean with
            // repNextCreatedTime never assigned; the other helpers that use try/catch behave the
            // same way.
            val bean = RepeatBean()
            try {
                val cal = Calendar.getInstance()
                var current = simpleDateFormat.format(Date(System.currentTimeMillis()))
                val currentTime = simpleDateFormat.parse(current).time
                val createdTime = simpleDateFormat.parse(dateTime).time
                // If the created time is not after the current moment, today's slot has already
                // passed and the date moves to tomorrow. A created time exactly equal to now also
                // counts as passed.
                if (createdTime <= currentTime) {
                    cal.add(Calendar.DATE, 1)
                }
                val timestamp = if (repDisplayTime == "0") "23:59" else dateTime
                current = day_format.format(cal.time) + " " + timestamp
                bean.repNextCreatedTime = current
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        // 周
        fun weekChildAlarmDate(dateTime: String, repTypeParameter: String, repDisplayTime: String): RepeatBean {
            var index = 0
            val bean = RepeatBean()
            try {
                val cal = Calendar.getInstance()
                var week = if (repTypeParameter.contains(""))
                    repTypeParameter.substring(2)
                else
                    repTypeParameter.substring(0)// 截取传进来的数字
                // A numeric day maps 7 to 0 so it lines up with currentWeek below. Input that is
                // not a number throws from toInt and ends in the catch.
                index = when (week) {
                    "" -> 1
                    "" -> 2
                    "" -> 3
                    "" -> 4
                    "" -> 5
                    "" -> 6
                    "" -> 7
                    else -> if (week.toInt() == 7) 0 else week.toInt()
                }
                // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives
                // Sunday=0 through Saturday=6.
                val currentWeek = cal.get(Calendar.DAY_OF_WEEK) - 1
                val current = Date(System.currentTimeMillis())
                // 当天即为重复的星期
                if (currentWeek == index) {
                    // On the target weekday itself, today is kept unless the created time is not
                    // after now; in that case the date jumps a full week.
                    val currentTime = simpleDateFormat.parse(simpleDateFormat.format(current)).time
                    val createdTime = simpleDateFormat.parse(dateTime).time
                    if (createdTime <= currentTime) {
                        index = 7
                        cal.add(Calendar.DATE, index)
                    }
                } else if (currentWeek < index) {
                    // When the target is later this week, advance by the difference. Example:
                    // Tuesday (2) to Friday (5) adds 3 days.
                    index = index - currentWeek
                    cal.add(Calendar.DATE, index)
                } else {
                    // When the target is earlier in the week, wrap into next week. Example: Friday
                    // (5) to Monday (1) adds 7 - (5 - 1) = 4 days.
                    index = 7 - (currentWeek - index)
                    cal.add(Calendar.DATE, index)

                }
                val timestamp = if (repDisplayTime == "0") "23:59" else dateTime
                bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

        // 月
        fun monthChildAlarmDate(dateTime: String, repTypeParameter: String, repDisplayTime: String): RepeatBean {
            val bean = RepeatBean()
            try {
                val cal = Calendar.getInstance()
                var day = repTypeParameter
                if (repTypeParameter.contains(""))
                    day = repTypeParameter.substring(0, repTypeParameter.length - 1)
                // A day that is not numeric throws here and is caught, so the bean comes back
                // unset.
                val number = day.toInt()
                val currentYear = cal.get(Calendar.YEAR)
                var currentMonth = cal.get(Calendar.MONTH)
                val currentDay = cal.get(Calendar.DATE)
                var isLeap = false
                if (currentYear % 4 == 0 && currentYear % 100 != 0) {
                    isLeap = true
                } else if (currentYear % 400 == 0) {
                    isLeap = true
                }
                val timestamp = if (repDisplayTime == "0") "23:59" else dateTime
               // Compares the target day of month with today's to choose one of three cases: still
               // ahead this month, already passed, or today.
               if (number > currentDay) {
                    // 当月没有这一天（如 31 日）时取当月最后一天
                    cal.set(Calendar.DATE, minOf(number, cal.getActualMaximum(Calendar.DATE)))
                    val nextMonth = cal.get(Calendar.MONTH) + 1
                    val maximum = cal.getActualMaximum(Calendar.DATE)
                    // In February a target of 30 or 31 is pinned to the month's last day, for
                    // example 28 in a common year.
                    if (nextMonth == 2 && (number == 30 || number == 31)) {
                        cal.set(Calendar.DATE, maximum)
                    }
                    bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                } else if (number < currentDay) {
                    // The target has already passed, so the month is rolled first and the day
                    // clamped after. Example: today is 31 May and the target is 30. Adding a month
                    // yields 30 June, because Calendar caps 31 to 30, and min(30, 30) keeps the
                    // 30th.
                    cal.add(Calendar.MONTH, 1)
                    cal.set(Calendar.DATE, minOf(number, cal.getActualMaximum(Calendar.DATE)))
                    bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                } else {
                    // The target is today, so today is kept unless the created time is not after
                    // now. Otherwise the date moves to the same day next month, with the same
                    // clamping and February rule.
                    val currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
                    val currentTime = simpleDateFormat.parse(currentDate).time
                    val createdTime = simpleDateFormat.parse(dateTime).time
                    if (createdTime <= currentTime) {  // 当前日期 >= 创建日期
                        cal.add(Calendar.MONTH, 1)
                        cal.set(Calendar.DATE, minOf(number, cal.getActualMaximum(Calendar.DATE)))
                        val nextMonth = cal.get(Calendar.MONTH) + 1
                        val maximum = cal.getActualMaximum(Calendar.DATE)
                        if (nextMonth == 2 && (number == 30 || number == 31)) {
                            cal.set(Calendar.DATE, maximum)
                        }
                    }
                    bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bean
        }

        // 年
        fun yearChildAlarmDate(dateTime: String, repTypeParameter: String, yearType: String, repDisplayTime: String): RepeatBean {
            val bean = RepeatBean()
            val cal = Calendar.getInstance()
            val cy = cal.get(Calendar.YEAR)
            // Calendar.MONTH is 0-based, so 1 is added; the comparisons below then use the same
            // 1-based month that repTypeParameter carries.
            val cm = cal.get(Calendar.MONTH) + 1
            val cd = cal.get(Calendar.DATE)
            val timestamp = if (repDisplayTime == "0") "23:59" else dateTime
            when (yearType) {
                // 正常时间
                "0" -> {
                    // repTypeParameter is read as month then day. When that date is still ahead
                    // this year, the raw string is appended after the current year unchanged, so
                    // any padding in it passes straight into the result.
                    val mm = repTypeParameter.split('-')
                    val y = mm[0].toInt()  // 月
                    val d = mm[1].toInt() // 日
                    // A later month this year, or the same month with a later day, keeps the
                    // current year.
                    if (y > cm) {
                        bean.repNextCreatedTime = cy.toString() + "-" + repTypeParameter + " " + timestamp
                    } else if (y == cm) {
                        if (d > cd) {
                            bean.repNextCreatedTime = cy.toString() + "-" + repTypeParameter + " " + timestamp
                        } else if (d == cd) {
                            val currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
                            val currentTime = simpleDateFormat.parse(currentDate).time
                            val createdTime = simpleDateFormat.parse(dateTime).time
                            if (createdTime <= currentTime){  // 创建时间 <= 当前时间
                                cal.add(Calendar.YEAR, 1)
                                // No day reset is needed before setting the month here, because
                                // the month equals the current one and today's day already fits in
                                // it.
                                cal.set(Calendar.MONTH, y - 1)
                                val nextYear = cal.get(Calendar.YEAR)
                                // True only for a 29 February target in a year that is not a leap
                                // year; that target then becomes 28 February.
                                if ((nextYear % 4 != 0 || nextYear % 100 == 0) && nextYear % 400 != 0 && y == 2 && d == 29)
                                    cal.set(Calendar.DATE, 28)
                                else
                                    cal.set(Calendar.DATE, d)
                                bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                            } else{
                                bean.repNextCreatedTime = cy.toString() + "-" + repTypeParameter + " " + timestamp
                            }
                        } else {
                            // The day is earlier in the current month, so the same next-year rule
                            // applies as for a passed slot today.
                            cal.add(Calendar.YEAR, 1)
                            cal.set(Calendar.MONTH, y - 1)
                            val nextYear = cal.get(Calendar.YEAR)
                            if ((nextYear % 4 != 0 || nextYear % 100 == 0) && nextYear % 400 != 0 && y == 2 && d == 29)
                                cal.set(Calendar.DATE, 28)
                            else
                                cal.set(Calendar.DATE, d)
                            bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                        }
                    } else {
                        cal.add(Calendar.YEAR, 1)
                        cal.set(Calendar.DATE, 1)  // 今天的日（如 31 日）在更短的月里会进到下个月
                        cal.set(Calendar.MONTH, y - 1)
                        // The leap-year check uses the year after adding one, so a 29 February
                        // target keeps the 29th only when the coming year is a leap year.
                        val nextYear = cal.get(Calendar.YEAR)
                        if ((nextYear % 4 != 0 || nextYear % 100 == 0) && nextYear % 400 != 0 && y == 2 && d == 29)
                            cal.set(Calendar.DATE, 28)
                        else
                            cal.set(Calendar.DATE, d)
                        bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                    }
                }

                // 农历时间
                "1" -> {
                    var result = repTypeParameter.replace("1", "").replace("", "")
                            .replace("", "")

                    // Only the "calendar" value of each row is used. It is split on '-' into year,
                    // month and day and compared with today.
                    val listByLunar = App.getDBcApplication().queryNearLunartoSolarList(result)
                    if (listByLunar.size > 0) {
                        val calendar = listByLunar[0].get("calendar") as String
                        val y = calendar.split('-')[0].toInt()
                        val m = calendar.split('-')[1].toInt()
                        val d = calendar.split('-')[2].toInt()
                        // If row 0 is later than today it is the answer; if it is earlier, row 1
                        // is used instead.
                        if (y > cy) {
                            bean.repNextCreatedTime = listByLunar[0].get("calendar") + " " + timestamp
                        } else if (y == cy) {
                            if (m > cm) {
                                bean.repNextCreatedTime = listByLunar[0].get("calendar") + " " + timestamp
                            } else if (m == cm) {
                                if (d > cd) {
                                    bean.repNextCreatedTime = listByLunar[0].get("calendar") + " " + timestamp
                                } else if (d == cd) {
                                    val currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
                                    val currentTime = simpleDateFormat.parse(currentDate).time
                                    val createdTime = simpleDateFormat.parse(dateTime).time
                                    // On the matching day, the created time decides: a slot that
                                    // is not after now falls through to row 1.
                                    if (createdTime <= currentTime) {  // 创建时间 <= 当前时间
                                        // 取第二条数据
                                        if(listByLunar.size > 1)
                                            // With only one row, the cases that need row 1 leave
                                            // repNextCreatedTime unset.
                                            bean.repNextCreatedTime = listByLunar[1].get("calendar") + " " + timestamp
                                    } else {
                                        // 取第一条数据
                                        bean.repNextCreatedTime = listByLunar[0].get("calendar") + " " + timestamp
                                    }
                                } else { // 取第二条数据
                                    if(listByLunar.size > 1)
                                        bean.repNextCreatedTime = listByLunar[1].get("calendar") + " " + timestamp
                                }
                            } else { // 取第二条数据
                                if(listByLunar.size > 1)
                                    bean.repNextCreatedTime = listByLunar[1].get("calendar") + " " + timestamp
                            }
                        } else { // 取第二条数据
                            if(listByLunar.size > 1)
                                bean.repNextCreatedTime = listByLunar[1].get("calendar") + " " + timestamp
                        }
                    } else {
                        // With no rows, the result falls back to today's date followed by
                        // dateTime, and repDisplayTime is not consulted.
                        bean.repNextCreatedTime = day_format.format(cal.time) + " " + dateTime
                    }
                }
            }
            return bean
        }


        // 周一 至 周 五
        fun workDayChildAlarmDate(dateTime: String, repDisplayTime: String): RepeatBean {
            val bean = RepeatBean()
            // Cleared before the try block, so a failure below leaves sevenWorkTime empty rather
            // than holding the previous call's days.
            sevenWorkTime.clear()
            try {
                val cal = Calendar.getInstance()
                // 两位的日，和 listTime 里日期的日（substring(8)）比
                val currentDate = String.format("%02d", cal.get(Calendar.DATE))
                var current = simpleDateFormat.format(Date(System.currentTimeMillis()))
                val currentTime = simpleDateFormat.parse(current).time
                val createdTime = simpleDateFormat.parse(dateTime).time

                // Queried with today's date and 1. Up to 16 rows whose "isno" is "0" and that pass
                // the two further field checks are kept in query order as their "calender" value.
                // A kept row without that key makes the !! throw, and the catch handles it.
                val listByDate = App.getDBcApplication().queryNOTHOLIDAY(
                        day_format.format(cal.time), 1) as List<Map<String, String>>
                val listTime = ArrayList<String>()
                for (i in listByDate.indices) {
                    if (listTime.size < 16 && listByDate[i].get("isno") == "0"
                            && listByDate[i].get("") != "" && listByDate[i].get("") != "") {
                        listTime.add(listByDate[i].get("calender")!!)
                    }
                }
                val timestamp = if (repDisplayTime == "0") "23:59" else dateTime
                if (listTime.isNotEmpty()) {
                    // For a ten-character yyyy-MM-dd value, the characters from index 8 on are the
                    // two-digit day, which is compared with the zero-padded currentDate.
                    val day = listTime[0].substring(8, listTime[0].length)
                    if (day == currentDate) {  // 当前日期
                        // When the first listed day is today and its slot has passed, the second
                        // listed day is used; otherwise today's own date is used.
                        if (createdTime <= currentTime) {  // 创建时间 <= 当前时间
                            // 取第二条指定日期
                            bean.repNextCreatedTime = listTime[1] + " " + timestamp
                        } else {
                            // 取当天日期
                            bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                        }
                    } else {
                        if (listTime[0].substring(8, listTime[0].length).compareTo(currentDate) > 0) {
                            bean.repNextCreatedTime = listTime[0] + " " + timestamp
                        } else {
                            bean.repNextCreatedTime = listTime[0] + " " + timestamp
                        }
                    }
                } else {
                    // The query returned no usable rows, so the code falls back to weekday
                    // arithmetic without holiday data. If tomorrow is Sunday (DAY_OF_WEEK 1), one
                    // more day is added; if it is Saturday (7), two are added. Both cases land on
                    // Monday.
                    if (createdTime <= currentTime) {  // 创建时间 <= 当前时间
                        // 顺延到下一个工作日
                        cal.add(Calendar.DATE, 1)
                        val w = cal.get(Calendar.DAY_OF_WEEK)
                        if (w == 1){
                            cal.add(Calendar.DATE, 1)
                        }
                        if(w == 7){
                            cal.add(Calendar.DATE, 2)
                        }
                    }
                    // If today's slot has not passed, today's date is used as is, even when today
                    // is a weekend.
                    bean.repNextCreatedTime = day_format.format(cal.time) + " " + timestamp
                }
                // Every listed day after the first goes into sevenWorkTime with the same time
                // part. The first is skipped, so the list holds at most 15 entries.
                for (i in listTime.indices) {
                    if (i > 0) {
                        sevenWorkTime.add(listTime[i] + " " + timestamp)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return bean
        }

    }
}
