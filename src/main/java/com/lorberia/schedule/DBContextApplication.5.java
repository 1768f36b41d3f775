package com.lorberia.schedule;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.lorberia.schedule.dao.DBHelper;
import com.lorberia.schedule.util.DateTimeHelper;
import com.lorberia.schedule.util.DateUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Application subclass that holds the DBHelper through which repeating reminders are written into
 * the local tables.
 */
public class DBContextApplication extends Application {
	private DBHelper helper = null;

	/**
	 * 添加本地重复提醒数据
	 */
	public boolean addLocalRepeatANoticeData(String tpAlarmSound,
			String tpAlarmSoundDesc, int tpBeforTime, String tpContent,
			String key_tpCreateTime, int key_tpDataType, String tpDate,
			int key_tpDisplayAlarm, int tpIsRemind, String key_tpLastDate,
			int tpOpenState, int tpPostpone, String tpTime,
			String key_tpUpdateTime, int tpUserId, int locateUpdateState,
			int week, int lunarType, int isStarred) {
		// Computes the next occurrence of a repeating reminder by key_tpDataType (1 daily, 2
		// weekly, 3 monthly, 4 yearly, 10 important day) and queues it in hms. It then inserts the
		// rule into LocateRepeatNoticeTable, where tpDate is the occurrence after the queued one,
		// except in the lunar branches. Returns true only if every step completed.
		boolean wbValid = false;
		try {
			int tpVolatilize = 0;
			int tpEveryDaySet = 0;
			String nowDate = DateTimeHelper.formatDateTimetoString(new Date(),
					"yyyy-MM-dd");
			// 已过期的次数
			int overCount = 0;
			int tpExecuteCount = 1;

			// 当前月份和当前年份的最后一天
			Calendar cale = Calendar.getInstance();
			// Today's "yyyy-MM-" plus the month length, e.g. "2024-02-29" during February 2024.
			String curMonthMaxDate = new StringBuilder(
					DateTimeHelper.formatDateTimetoString(cale.getTime(),
							"yyyy-MM-dd").substring(0, 8)).append(
					cale.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();
			// December always has 31 days, so the year end is always "yyyy-12-31".
			cale.set(Calendar.MONTH, 11);
			String curYearMaxDate = new StringBuilder(
					DateTimeHelper.formatDateTimetoString(cale.getTime(),
							"yyyy-MM-dd").substring(0, 8)).append(
					cale.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();

			// 当前日期
			Calendar cal = Calendar.getInstance();

			String tempTpDate = null;
			// 初始化传入新的数据
			String[] initDateParts = tpDate.split("-");
			// The calendar is lenient, so an out-of-range day rolls over: "2024-02-30" yields
			// initMonth 3 and initDay 1. The split needs three numeric parts; anything else throws
			// and the method returns false.
			Calendar initCale = Calendar.getInstance();
			initCale.set(Calendar.YEAR, Integer.parseInt(initDateParts[0]));
			initCale.set(Calendar.MONTH, Integer.parseInt(initDateParts[1]) - 1);
			initCale.set(Calendar.DATE, Integer.parseInt(initDateParts[2]));
			int initYear = initCale.get(Calendar.YEAR);
			int initMonth = initCale.get(Calendar.MONTH) + 1;
			int initDay = initCale.get(Calendar.DAY_OF_MONTH);

			// DAY_OF_WEEK runs Sunday=1..Saturday=7. After the -1 and mapping 0 to 7, the scale is
			// Monday=1..Sunday=7. week is read on the same scale, with 0 also meaning Sunday.
			int toWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
			int targetWeek = week;
			if (toWeek == 0) {
				toWeek = 7;
			}
			if (targetWeek == 0) {
				targetWeek = 7;
			}

			// 定义返回集合
			ArrayList<HashMap<String, String>> hms = new ArrayList<HashMap<String, String>>();

			// 首先装载数据
			String nextDate = tpDate;
			String[] nextDateParts = nextDate.split("-");
			// 定义返回tpday
			int tpDay = Integer.parseInt(nextDateParts[2]);
			// 定义返回tpmonthday
			String tpMonthDay = new StringBuilder(nextDateParts[1]).append("-")
					.append(nextDateParts[2]).toString();
			// 定义返回农历变量
			String tpLcDate = "";
			// 定义tplastdate
			String tpLastDate = "";
			switch (key_tpDataType) {
			// The passed-in date is replaced by today; daily scheduling always starts from the
			// current day.
			case 1:// 每天
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				tempTpDate = tpDate;
				Calendar caWeek = Calendar.getInstance();
				caWeek.setTime(DateUtil.parseDate(tpDate));

				// Today is queued if today at tpTime is still ahead, otherwise tomorrow is. E.g.
				// at 09:00 with tpTime "08:00", tomorrow is queued.
				if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
						.currentTimeMillis()) {

					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每天)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						// Subtracting the lead time through the lenient MINUTE field borrows from
						// hours and days. 08:05 minus 10 gives 07:55, and 00:05 minus 10 gives
						// 23:55 on the previous day.
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						// A date or time that fails to parse leaves the alarm empty instead of
						// aborting the whole method.
						hm.put("alarmDate", "");
					}

					if (tpEveryDaySet == 0) {
						hms.add(hm);
						tpExecuteCount++;
					} else if (!(caWeek.get(Calendar.DAY_OF_WEEK) - 1 == 6 || caWeek
							.get(Calendar.DAY_OF_WEEK) - 1 == 0)) {
						hms.add(hm);
						tpExecuteCount++;
					}
					tpDay = 0;
					tpMonthDay = "";
				} else {
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 1);
					tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
							"yyyy-MM-dd");
					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每天)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					if (tpEveryDaySet == 0) {
						hms.add(hm);
						tpExecuteCount++;
					} else if (!(caWeek.get(Calendar.DAY_OF_WEEK) - 1 == 6 || caWeek
							.get(Calendar.DAY_OF_WEEK) - 1 == 0)) {
						hms.add(hm);
						tpExecuteCount++;
					}
				}
				// 递增1天
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ 1);
				// The stored tpDate is one day after the queued occurrence, e.g. queued 05-11
				// stores 05-12.
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");

				break;
			case 2:// 每周
				// Moves cal to the target weekday of the current Monday-based week. E.g. today
				// Wednesday (3) with week 1 goes back 2 days to Monday.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ (targetWeek - toWeek));
				// If the target weekday is today or still ahead, the passed-in tpDate at tpTime
				// decides whether this week is over; if that moment has passed, one more week is
				// added. An earlier weekday goes straight to next week.
				if (targetWeek >= toWeek) {
					if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
							.currentTimeMillis()) {
						overCount = 0;
					} else {
						overCount++;
					}
				} else {
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 7);
					overCount = 0;
				}
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (overCount != 0) {
					// 本周已过期则顺延一周
					cal.set(Calendar.DAY_OF_MONTH,
							cal.get(Calendar.DAY_OF_MONTH) + 7);
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
				}
				tempTpDate = tpDate;
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每周)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;
				}
				nextDate = tempTpDate;
				tpDay = 0;
				tpMonthDay = "";

				// 更新下一周的时间
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)
						+ 7);
				// As with daily, the stored tpDate is one period (7 days) after the queued date.
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");

				break;

			case 3:// 每月
				int monthCircle = 0;
				// Advances month by month until a month has at least initDay days; e.g. initDay 31
				// in April moves on to May. monthCircle counts the skipped months.
				while (true) {
					int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (initDay > days) {
						monthCircle++;
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					} else {
						break;
					}
				}
				// 顺延到包含该日的月份
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				// substring(0, 8) keeps "yyyy-MM-", then the day is zero-padded to two digits,
				// e.g. 5 becomes "yyyy-MM-05".
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}
				// 判断日期
				int everyMongthRemove1 = compareDate(tpDate, curMonthMaxDate);
				int everyMongthRemove2 = compareDate(tpDate, nowDate);
				if (!((everyMongthRemove1 == 1 || everyMongthRemove1 == 2) && (everyMongthRemove2 == 1 || everyMongthRemove2 == 0))) {
					if (monthCircle == 0) {
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					}
					overCount = 0;
				} else {
					if (DateUtil.parseDateTime(tpDate + " " + tpTime).getTime() > System
							.currentTimeMillis()) {
						overCount = 0;
					} else {
						overCount++;
					}
				}
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}
				// Puts cal exactly on the built date, so later month steps start from initDay
				// rather than from today's day of month.
				String[] monthDateParts = tpDate.split("-");
				cal.set(Calendar.YEAR, Integer.parseInt(monthDateParts[0]));
				cal.set(Calendar.MONTH, Integer.parseInt(monthDateParts[1]) - 1);
				cal.set(Calendar.DAY_OF_MONTH,
						Integer.parseInt(monthDateParts[2]));

				if (overCount != 0) {
					// 本月已过期则顺延到下一个包含该日的月份
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					while (true) {
						int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > days) {
							cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initDay < 10) {
						tpDate = new StringBuilder(tpDate.substring(0, 8))
								.append("0").append(initDay).toString();
					} else {
						tpDate = new StringBuilder(tpDate.substring(0, 8))
								.append(initDay).toString();
					}
				}
				tempTpDate = tpDate;
				{
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每月)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;
				}
				nextDate = tempTpDate;
				// Monthly rows keep the queued day of month in tpDay and leave tpMonthDay empty.
				tpDay = Integer.parseInt(nextDate.split("-")[2]);
				tpMonthDay = "";
				// 计算下一个月的日期
				cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
				while (true) {
					int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (initDay > days) {
						cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					} else {
						break;
					}
				}
				// The stored tpDate is the next month holding initDay after the queued one; e.g.
				// queued 01-31 stores 03-31.
				tpDate = DateTimeHelper.formatDateTimetoString(cal.getTime(),
						"yyyy-MM-dd");
				if (initDay < 10) {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							"0").append(initDay).toString();
				} else {
					tpDate = new StringBuilder(tpDate.substring(0, 8)).append(
							initDay).toString();
				}

				// tpLastDate takes the caller's value only when one is given, otherwise it stays
				// "".
				if (!"".equals(key_tpLastDate)) {
					tpLastDate = key_tpLastDate;
				}

				break;

			case 4:// 每年


				// lunarType 0 builds the date from the parsed month and day, and 1 takes it from
				// queryLunartoSolarList. Any other value queues nothing, so the insert step fails.
				if (lunarType == 0) {
					int yearCircle = 0;
					// Skips years in which initMonth has fewer than initDay days. After the
					// lenient parse this can only happen for a Feb 29 start. yearCircle counts the
					// skipped years.
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							yearCircle++;
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					// 顺延到包含该日的年份
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					// substring(0, 5) keeps "yyyy-", then month and day are zero-padded; e.g.
					// initMonth 3 and initDay 7 give "yyyy-03-07".
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					
					// 判断日期
					int everyYearRemove1 = compareDate(tpDate, curYearMaxDate);
					int everyYearRemove2 = compareDate(tpDate, nowDate);
					
					// Same rule as monthly, against the year end: a failing candidate moves one
					// year on unless a year was already skipped, and a passing one sets overCount
					// if its time has passed.
					if (!((everyYearRemove1 == 1 || everyYearRemove1 == 2) && (everyYearRemove2 == 1 || everyYearRemove2 == 0))) {
						if (yearCircle == 0) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						}
						overCount = 0;
					} else {
						if (DateUtil.parseDateTime(tpDate + " " + tpTime)
								.getTime() > System.currentTimeMillis()) {
							overCount = 0;
						} else {
							overCount++;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					// Realigns cal with the built date so the next-year step below starts from
					// initMonth and initDay.
					String[] yearDateParts = tpDate.split("-");
					cal.set(Calendar.YEAR, Integer.parseInt(yearDateParts[0]));
					cal.set(Calendar.MONTH,
							Integer.parseInt(yearDateParts[1]) - 1);
					cal.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(yearDateParts[2]));

					if (overCount != 0) {
						// 今年已过期则顺延到下一个包含该日的年份
						cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						while (true) {
							cal.set(Calendar.MONTH, initMonth - 1);
							int Mondays = cal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							if (initDay > Mondays) {
								cal.set(Calendar.YEAR,
										cal.get(Calendar.YEAR) + 1);
							} else {
								break;
							}
						}
						tpDate = DateTimeHelper.formatDateTimetoString(
								cal.getTime(), "yyyy-MM-dd");
						if (initMonth < 10) {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-0").append(initDay)
										.toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-").append(initDay)
										.toString();
							}
						} else {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-0")
										.append(initDay).toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-")
										.append(initDay).toString();
							}
						}
					}

					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每年)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate
								+ " " + tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();

					// 计算下一年的日期
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					// Both the stored tpDate and key_tpLastDate become the following year's
					// occurrence, and the check after the branch copies it into tpLastDate.
					key_tpLastDate = tpDate;
				} else if (lunarType == 1) {

					// The "MM-dd" key built from the parsed input, e.g. "08-15", is used for the
					// lookup and stored as tpLcDate.
					String monthDay = "";
					if (initMonth < 10) {
						if (initDay < 10) {
							monthDay = "0" + initMonth + "-0" + initDay;
						} else {
							monthDay = "0" + initMonth + "-" + initDay;
						}
					} else {
						if (initDay < 10) {
							monthDay = new StringBuilder(String
									.valueOf(initMonth)).append("-0").append(
									initDay).toString();
						} else {
							monthDay = new StringBuilder(String
									.valueOf(initMonth)).append("-").append(
									initDay).toString();
						}
					}
					Map<String, String> resultMap = queryLunartoSolarList(monthDay);
					// The looked-up date is queued and stored as is. Unlike the solar branch, the
					// stored tpDate here equals the queued date.
					tpDate = resultMap.get("solarDate");
					
					tempTpDate = tpDate;
					
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(每年农历)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();
					tpLcDate = monthDay;
					// The lunar prefix is added after hm was filled. The queued occurrence keeps
					// the plain text, while the inserted row and the notices written below get the
					// prefixed content.
					tpContent = "[农历"
							+ resultMap.get("lunarMonth")
							+ "月"
							+ resultMap.get("lunarDay")
							+ "日]"
							+ tpContent;
					key_tpLastDate = tpDate;
				}

				if (!"".equals(key_tpLastDate)) {
					tpLastDate = key_tpLastDate;
				}

				break;
			// Same solar rules as yearly, except that key_tpLastDate is not advanced. tpLastDate
			// is set to the queued date after the branch.
			case 10://重要日
				if (lunarType == 0) {
					int yearCircle = 0;
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {
							yearCircle++;
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					// 顺延到包含该日的年份
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					
					// 判断日期
					int everyYearRemove1 = compareDate(tpDate, curYearMaxDate);
					int everyYearRemove2 = compareDate(tpDate, nowDate);
					
					if (!((everyYearRemove1 == 1 || everyYearRemove1 == 2) && (everyYearRemove2 == 1 || everyYearRemove2 == 0))) {
						if (yearCircle == 0) {
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						}
						overCount = 0;
					} else {
						if (DateUtil.parseDateTime(tpDate + " " + tpTime)
								.getTime() > System.currentTimeMillis()) {
							overCount = 0;
						} else {
							overCount++;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
					String[] yearDateParts = tpDate.split("-");
					cal.set(Calendar.YEAR, Integer.parseInt(yearDateParts[0]));
					cal.set(Calendar.MONTH,
							Integer.parseInt(yearDateParts[1]) - 1);
					cal.set(Calendar.DAY_OF_MONTH,
							Integer.parseInt(yearDateParts[2]));

					if (overCount != 0) {
						// 今年已过期则顺延到下一个包含该日的年份
						cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						while (true) {
							cal.set(Calendar.MONTH, initMonth - 1);
							int Mondays = cal
									.getActualMaximum(Calendar.DAY_OF_MONTH);
							if (initDay > Mondays) {
								cal.set(Calendar.YEAR,
										cal.get(Calendar.YEAR) + 1);
							} else {
								break;
							}
						}
						tpDate = DateTimeHelper.formatDateTimetoString(
								cal.getTime(), "yyyy-MM-dd");
						if (initMonth < 10) {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-0").append(initDay)
										.toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append("0").append(initMonth)
										.append("-").append(initDay)
										.toString();
							}
						} else {
							if (initDay < 10) {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-0")
										.append(initDay).toString();
							} else {
								tpDate = new StringBuilder(tpDate.substring(0,
										5)).append(initMonth).append("-")
										.append(initDay).toString();
							}
						}
					}

					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(重要日)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate
								+ " " + tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();

					// 计算下一年的日期
					cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
					while (true) {
						cal.set(Calendar.MONTH, initMonth - 1);
						int Mondays = cal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (initDay > Mondays) {							
							cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
						} else {
							break;
						}
					}
					tpDate = DateTimeHelper.formatDateTimetoString(
							cal.getTime(), "yyyy-MM-dd");
					if (initMonth < 10) {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth)
									.append("-0").append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append("0").append(initMonth).append("-")
									.append(initDay).toString();
						}
					} else {
						if (initDay < 10) {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-0")
									.append(initDay).toString();
						} else {
							tpDate = new StringBuilder(tpDate.substring(0, 5))
									.append(initMonth).append("-")
									.append(initDay).toString();
						}
					}
				} else if (lunarType == 1) {
					String monthDay = "";
					String lunaDate = "";
					// The lookup is keyed by tpContent, not by date. With an empty result, tpDate
					// keeps the passed-in value and no lunar suffix is added.
					Map<String, String> resultMap = queryLunarAndSolarList(lunarType,tpContent);
					
					if (resultMap.size() > 0) {
						tpDate = resultMap.get("holidayDate");
						monthDay = resultMap.get("lunarDate");
						if (!"".equals(resultMap.get("lunarDate"))) {
							lunaDate = "[农历" + resultMap.get("dateDesc") + "]";
						}
					}
					
					tempTpDate = tpDate;
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("tpUserId", String.valueOf(tpUserId));
					hm.put("tpContent", tpContent);
					hm.put("tempTpDate", tempTpDate);
					hm.put("tpSource", "预设(重要日)");
					hm.put("tpTime", tpTime);
					hm.put("tpBeforTime", String.valueOf(tpBeforTime));
					hm.put("tpIsRemind", String.valueOf(tpIsRemind));
					hm.put("postpone", String.valueOf(tpPostpone));
					hm.put("volatilize", String.valueOf(tpVolatilize));
					hm.put("tpIcon", "");
					hm.put("tpAlarmSound", tpAlarmSound);
					hm.put("tpAlarmSoundDesc", tpAlarmSoundDesc);

					try {
						Calendar ca = Calendar.getInstance();
						ca.setTime(DateUtil.parseDateTimeSs(tempTpDate + " "
								+ tpTime + ":00"));
						ca.set(Calendar.MINUTE,
								ca.get(Calendar.MINUTE) - tpBeforTime);
						hm.put("alarmDate", DateTimeHelper
								.formatDateTimetoString(ca.getTime(),
										"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						hm.put("alarmDate", "");
					}

					hms.add(hm);
					tpExecuteCount++;

					nextDate = tempTpDate;
					String[] tempDates = nextDate.split("-");
					tpDay = 0;
					tpMonthDay = new StringBuilder(tempDates[1]).append("-")
							.append(tempDates[2]).toString();
					tpLcDate = monthDay;
					// As in the yearly lunar branch, the suffix is appended after hm was filled,
					// so only the inserted row and the notices carry it.
					tpContent = tpContent + lunaDate;//农历
				}

				// For both lunarType values this is the queued date. With any other lunarType it
				// is still the passed-in tpDate.
				tpLastDate = nextDate;
				break;
				
			default:
				break;
			}

			SQLiteDatabase sqldb = helper.getReadableDatabase();
			String alarmResultFromTime = "";
			
			// alarmDate has the form "yyyy-MM-dd HH:mm:ss" (19 chars), so this keeps "yyyy-MM-dd
			// HH:mm", e.g. "2024-05-11 07:55". An empty alarmDate from a failed parse leaves "".
			// If hms is empty, as for an unlisted key_tpDataType or lunarType, get(0) throws and
			// the method returns false before anything is inserted.
			if(hms.get(0).get("alarmDate").length() > 16){
				alarmResultFromTime = hms.get(0).get("alarmDate").substring(0,16);
			}
			
			int keyid_befor=getLocalId(-1,"LocateRepeatNoticeTable", "key_id");
			// The 25 bound values fill the ? slots strictly by position, and literals fill the
			// fixed columns between them. alarmResultFromTime is bound twice. Adding or moving a
			// column means changing this string and the array below together.
			String repeatnoticesql = "insert into LocateRepeatNoticeTable values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,?,?,?,0,?,?,?,?,?,'',0,0,2,?,0,0,0,'',?)";
			sqldb.execSQL(repeatnoticesql, new Object[] {
					getLocalId(1, "LocateRepeatNoticeTable", "ID"), keyid_befor,
					tpAlarmSound, tpAlarmSoundDesc, tpBeforTime, tpContent,
					key_tpCreateTime, key_tpDataType, tpDate,
					key_tpDisplayAlarm, tpIsRemind, key_tpLastDate,
					tpOpenState, tpPostpone, tpTime, key_tpUpdateTime,
					tpUserId, locateUpdateState, alarmResultFromTime, week,
					tpDay, tpMonthDay, tpLcDate, alarmResultFromTime,
					isStarred });
            
			int keyid_last=getLocalId(-1, "LocateRepeatNoticeTable", "key_id");
			// 闹钟开启时写入本地提醒数据
			if(keyid_last<keyid_befor&&tpOpenState!=0){        				      
				// Each queued occurrence becomes a local notice linked to the new row through
				// keyid_befor, carrying its own date and source label. This runs only when
				// tpOpenState is non-zero and the key_id comparison holds.
				for (HashMap<String, String> thm : hms) {
					addLocalNoticeData(tpTime, tpAlarmSound, tpAlarmSoundDesc, tpBeforTime, tpLastDate, 2, key_tpDisplayAlarm, 1, "", "", "", tpIsRemind, tpContent, thm.get("tempTpDate"), tpPostpone, tpUserId, "", locateUpdateState, keyid_befor, thm.get("tpSource"), DateTimeHelper.formatDateTimetoString(new Date(), "yyyy-MM-dd"), 1, 0, "", 0, 0, 0, 0, 0,isStarred);
				}
			}
        
			// An exception thrown after execSQL still returns false, but the inserted row stays in
			// place, since no transaction wraps these steps.
			wbValid = true;
		} catch (Exception e) {
			wbValid = false;
			e.printStackTrace();
		}

		return wbValid;
	}

	
}
