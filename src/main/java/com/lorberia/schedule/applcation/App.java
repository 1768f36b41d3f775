/*
 * Holds the app-wide Volley queue and image loader and provides a data-access layer over the local
 * SQLite database, reading and writing schedules, repeats, alarms, categories, lists, friends and
 * shares. Public methods build SQL through a few private helpers (rows, row, intOf, strOf, exec,
 * values, beanValues and toBean). Rows created on the device get negative ids from getLocalId or
 * minLocalId, edits advance a row's sync state through changed(), and the upload code later swaps
 * in server ids and resets states through the Update*Id and *State methods. Overrides of the
 * parent answer the older key names from the same two tables.
 */
package com.lorberia.schedule.applcation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorberia.schedule.DBContextApplication;
import com.lorberia.schedule.activity.NewFriendsActivity;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.NewFocusShareBean;
import com.lorberia.schedule.bean.NoteLYBean;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.bean.UserFrendsTask;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.bean.WBA_FindFunctionMy;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendContent;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendTitle;
import com.lorberia.schedule.add603.bean.UserNewLy;
import com.lorberia.schedule.db.DBHelper;
import com.lorberia.schedule.my160920.FrendBean;
import com.lorberia.schedule.my160920.bean.CommonReplyBean;
import com.lorberia.schedule.my160920.bean.FriendBean;
import com.lorberia.schedule.my160920.bean.FriendDownAllScheduleBean;
import com.lorberia.schedule.utils.CalendarChange;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.XmlUtil;
import com.lorberia.schedule.util.GetListMapData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 程序的 Application：在 DBContextApplication（老版本的数据库 plan）之上加上
 * 程序自己的本地数据库 data（表结构见 assets/schema/data.sql）和 Volley 请求队列。
 *
 * 同步状态（各表的 *UpdateState / updateState / states 列）：
 * 0 已同步，1 新建未上传，2 修改未上传，3 已删除未上传，-1 服务器报重复、不再上传。
 * 本地新建的行用负数 id（比当前最小 id 再小 1），上传成功后换成服务器 id。
 */
public class App extends DBContextApplication {

	/**
	 * Set in onCreate; getDBcApplication hands it to code that has no Context.
	 */
	private static App mApp;

	/** Volley 请求队列，onCreate 里创建 */
	public static RequestQueue queues;
	/** 最近一次 insertCLRepeatTableData / insertDownCLRepeatTableData 写入的重复 id */
	public static int repschId;
	/** 最近一次 insertMessageSendData 写入的 id */
	public static int nfmId;
	/** 最近一次 insertNewFocusData 写入的重复 id */
	public static int fstRepeatId;

	/** 列表里按下的位置，长按菜单定位用 */
	public float pointX;
	public float pointY;
	public float rawY;
	public int viewH;
	public View pointV;

	/**
	 * Created in onCreate and re-created on demand by db(); getLocalId also asks it whether a
	 * table lives in this database or belongs to the parent.
	 */
	private DBHelper dbHelper;

	@Override
	public void onCreate() {
		// The parent's setup runs before this class creates its helper, queue and image loader.
		super.onCreate();
		mApp = this;
		dbHelper = new DBHelper(this);
		queues = Volley.newRequestQueue(this);
		// ImageLoader is a process-wide singleton, so the check keeps a second init from being
		// attempted when something else already configured it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** 正在运行的 App（onCreate 之前为 null） */
	public static App getDBcApplication() {
		return mApp;
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}

	public static App get(Context context) {
		// The application context of this process is the App instance, so any Context leads here;
		// the cast throws ClassCastException if another Application class is in use.
		return (App) context.getApplicationContext();
	}

	// ------------------------------------------------------------------ 通用

	private SQLiteDatabase db() {
		// Covers calls that reach the database before onCreate; the helper keeps its open
		// database, so fetching it once per query does not reopen the file.
		if (dbHelper == null) {
			dbHelper = new DBHelper(this);
		}
		return dbHelper.getWritableDatabase();
	}

	private static String str(Object o) {
		// Null becomes the empty string, so bound arguments and row values are never null; a NULL
		// column therefore reads the same as one holding "".
		return o == null ? "" : String.valueOf(o);
	}

	private static String[] args(Object... values) {
		// rawQuery binds strings only, so every value, numbers included, is sent as text and null
		// as ""; matching against numeric columns then relies on SQLite's column affinity.
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = str(values[i]);
		}
		return result;
	}

	private static int toInt(String s) {
		// Any failure, whether a null string, blanks, a decimal such as "1.5" or a value beyond
		// int range, yields 0, so a stored 0 and bad input look alike.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, String> rowMap(Cursor cursor) {
		Map<String, String> map = new HashMap<String, String>();
		// Every column is read with getString, so integers come back as text such as "3" and NULL
		// as ""; two columns with the same name keep the later value.
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			map.put(cursor.getColumnName(i), str(cursor.getString(i)));
		}
		return map;
	}

	/** 每行一个 Map，列名为键，值都是字符串（NULL 为 ""） */
	private ArrayList<Map<String, String>> rows(String sql, Object... values) {
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = db().rawQuery(sql, args(values));
		// The cursor is closed in finally, so an exception while reading does not leave it open.
		try {
			while (cursor.moveToNext()) {
				list.add(rowMap(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 第一行，没有时返回 null */
	private Map<String, String> row(String sql, Object... values) {
		Cursor cursor = db().rawQuery(sql, args(values));
		try {
			// Only the first row is read; callers that need a particular row order the query.
			return cursor.moveToFirst() ? rowMap(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** 第一行第一列的整数，没有行时为 0 */
	private int intOf(String sql, Object... values) {
		Cursor cursor = db().rawQuery(sql, args(values));
		try {
			// Serves count, max and min: an aggregate yields one row even on an empty table, and
			// its NULL value reads as 0 through getInt.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** 第一行第一列的字符串，没有行时为 "" */
	private String strOf(String sql, Object... values) {
		Cursor cursor = db().rawQuery(sql, args(values));
		try {
			// NULL, such as max over no rows, comes back as "" through str.
			return cursor.moveToFirst() ? str(cursor.getString(0)) : "";
		} finally {
			cursor.close();
		}
	}

	/**
	 * Unlike the query helpers, values are bound through execSQL as objects, so numbers keep their
	 * type.
	 */
	private void exec(String sql, Object... values) {
		Object[] bind = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			// Booleans are turned into 1 or 0 before binding so they match the integer columns
			// written by put.
			bind[i] = values[i] instanceof Boolean ? (((Boolean) values[i]) ? 1 : 0) : values[i];
		}
		db().execSQL(sql, bind);
	}

	private long insert(String table, ContentValues values) {
		// insertOrThrow raises on a constraint failure such as a duplicate key; insertSch,
		// insertCLRepeatTableData and insertMessageSendData catch it and return false, other
		// callers let it propagate.
		return db().insertOrThrow(table, null, values);
	}

	private static void put(ContentValues cv, String key, Object value) {
		// Types ContentValues takes directly keep their type; null becomes SQL NULL, a boolean
		// becomes 1 or 0 and anything else is stored as its String.valueOf text.
		if (value == null) {
			cv.putNull(key);
		} else if (value instanceof Integer) {
			cv.put(key, (Integer) value);
		} else if (value instanceof Long) {
			cv.put(key, (Long) value);
		} else if (value instanceof Double) {
			cv.put(key, (Double) value);
		} else if (value instanceof Float) {
			cv.put(key, (Float) value);
		} else if (value instanceof Boolean) {
			cv.put(key, ((Boolean) value) ? 1 : 0);
		} else {
			cv.put(key, String.valueOf(value));
		}
	}

	/** 列名、值交替 */
	private static ContentValues values(Object... pairs) {
		ContentValues cv = new ContentValues();
		// Reads key and value two at a time; a trailing key without a value is dropped, and each
		// key must be a String or the cast throws.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			put(cv, (String) pairs[i], pairs[i + 1]);
		}
		return cv;
	}

	private static String now() {
		// Local time in a fixed-width text form, which sorts in time order; the order by clauses
		// and date comparisons in this class rely on that.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 今天加 days 天，yyyy-MM-dd */
	private static String day(int days) {
		// Calendar.add rolls over month and year ends, so day(1) on the last day of a month gives
		// the first of the next; the text compares correctly with schDate strings.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 修改后的同步状态：已同步(0)的行变为修改(2)，新建(1)、删除(3)保持 */
	private static final String CHANGED = "case when %1$s=0 or %1$s=-1 then 2 else %1$s end";

	/**
	 * Produces SQL that computes the new state from the old one inside the same update, e.g.
	 * changed("ctgUpdateState") gives "case when ctgUpdateState=0 or ctgUpdateState=-1 then 2 else
	 * ctgUpdateState end"; a row the server once refused (-1) is therefore queued again as a
	 * modification.
	 */
	private static String changed(String column) {
		return String.format(Locale.US, CHANGED, column);
	}

	/** 表里最小的负数 id，没有负数时为 0；新的本地行取它减 1 */
	private int minLocalId(String table, String column, String where, Object... values) {
		// min runs over the whole column: an empty table (NULL read as 0) or one whose smallest id
		// is positive gives 0, so the next local id is -1; with ids -3 and 12 present it gives -3
		// and the next local id is -4.
		int min = intOf("select min(" + column + ") from " + table + (where == null ? "" : " where " + where), values);
		return min < 0 ? min : 0;
	}

	/**
	 * type 1：最大值加 1（空表为 1）；type -1：比最小负数再小 1（没有负数时为 -1）；其他为 0。
	 * data 库里没有的表（老版本 plan 库的表）交给 DBContextApplication。
	 */
	@Override
	public int getLocalId(int type, String table, String column) {
		// The table is checked on every call, so a name resolves to this database whenever such a
		// table exists here and to the parent otherwise.
		if (dbHelper == null || !dbHelper.tabIsExist(table)) {
			return super.getLocalId(type, table, column);
		}
		try {
			if (type == 1) {
				// With ids 4 and 9, type 1 returns 10; on an empty table max is NULL, read as 0,
				// giving 1.
				return intOf("select max(" + column + ") from " + table) + 1;
			} else if (type == -1) {
				// Negative ids mark rows never uploaded; the delete methods below test id < 0 to
				// choose between removing a row and flagging it 3.
				return minLocalId(table, column, null) - 1;
			}
		} catch (Exception e) {
			// On a failed query the type itself, 1 or -1, is returned as the id.
			e.printStackTrace();
			return type;
		}
		return 0;
	}

	// ------------------------------------------------------------------ bean 与表行互转（字段名即列名）

	private final Map<String, List<String>> tableColumns = new HashMap<String, List<String>>();

	private List<String> columnsOf(String table) {
		List<String> columns = tableColumns.get(table);
		if (columns == null) {
			columns = new ArrayList<String>();
			Cursor cursor = db().rawQuery("pragma table_info(" + table + ")", null);
			try {
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(cursor.getColumnIndex("name")));
				}
			} finally {
				cursor.close();
			}
			tableColumns.put(table, columns);
		}
		return columns;
	}

	private static boolean isDataField(java.lang.reflect.Field f) {
		// Static and final fields, such as constants or serialVersionUID, are not treated as row
		// data.
		int m = f.getModifiers();
		return !java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m);
	}

	/** bean 的公有字段中是表的列的那些（null 的字段不写） */
	private ContentValues beanValues(String table, Object bean) {
		// Only public fields, inherited public ones included, whose names match a column are
		// written; a field without a matching column is skipped silently, so renaming a field
		// stops it being stored without any error.
		ContentValues cv = new ContentValues();
		List<String> columns = columnsOf(table);
		for (java.lang.reflect.Field f : bean.getClass().getFields()) {
			if (!isDataField(f) || !columns.contains(f.getName())) {
				continue;
			}
			try {
				Object value = f.get(bean);
				// Null fields and collection fields are left out: an insert then gets the column's
				// default, and an update leaves the stored value unchanged.
				if (value != null && !(value instanceof java.util.Collection)) {
					// Numbers and booleans keep their type through put; anything else, enums or
					// nested objects included, is stored as its String.valueOf text.
					put(cv, f.getName(), value instanceof Number || value instanceof Boolean
							? value : String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

	/** 按列名给 bean 的同名公有字段赋值 */
	private static <T> T toBean(Map<String, String> row, Class<T> type) {
		// The bean class needs a public no-argument constructor; a failure to create it is
		// rethrown as IllegalStateException naming the class.
		T bean;
		try {
			bean = type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(type.getName(), e);
		}
		for (java.lang.reflect.Field f : type.getFields()) {
			// Fields without a matching column keep the values the constructor gave them.
			if (!isDataField(f) || !row.containsKey(f.getName())) {
				continue;
			}
			String s = row.get(f.getName());
			Class<?> t = f.getType();
			try {
				// Object fields receive the raw column text.
				if (t == String.class || t == Object.class) {
					f.set(bean, s);
				} else if (t == int.class || t == Integer.class) {
					// toInt turns "" or non-numeric text into 0 rather than failing.
					f.set(bean, toInt(s));
				} else if (t == long.class || t == Long.class) {
					// An empty string gives 0L; other unparsable text throws and is swallowed
					// below, leaving the field's default.
					f.set(bean, s.length() == 0 ? 0L : Long.parseLong(s.trim()));
				} else if (t == double.class || t == Double.class) {
					f.set(bean, s.length() == 0 ? 0d : Double.parseDouble(s.trim()));
				} else if (t == float.class || t == Float.class) {
					f.set(bean, s.length() == 0 ? 0f : Float.parseFloat(s.trim()));
				} else if (t == boolean.class || t == Boolean.class) {
					// True for "1" or "true" in any letter case; "0", "" and any other text give
					// false.
					f.set(bean, "1".equals(s) || "true".equalsIgnoreCase(s));
				}
			} catch (Exception e) {
				// 数字列里存了非数字：保留字段的默认值
			}
		}
		return bean;
	}

	/**
	 * Runs the query through rows and maps each row with toBean, keeping the query's order.
	 */
	private <T> List<T> beans(Class<T> type, String sql, Object... values) {
		List<T> list = new ArrayList<T>();
		for (Map<String, String> map : rows(sql, values)) {
			list.add(toBean(map, type));
		}
		return list;
	}

	// ------------------------------------------------------------------ ScheduleTable（日程）

	private static final String SCH = "ScheduleTable";

	/** 列表查询都不含已删除未上传(3)的行 */
	private static final String SCH_LIVE = "schUpdateState!=3";
	/**
	 * Shared ordering for the schedule lists: by day, then schDisplayTime ascending so all-day
	 * entries (0) come before timed ones, then time of day, with the higher id first on ties.
	 */
	private static final String SCH_ORDER = " order by schDate asc,schDisplayTime asc,schTime asc,schID desc";
	/** 列表查询：日程的 id 另以 "ID" 给出，列表把它交给详情页（NewSixTaskDetailActivity 的 "ID"） */
	private static final String SCH_ROWS = "select *,schID as ID from " + SCH;

	/** insertScheduleData 等按位置写入的列，顺序与参数一致 */
	private static final String[] SCH_COLUMNS = {"schContent", "schDate", "schTime", "schIsAlarm",
			"schBeforeTime", "schDisplayTime", "schIsPostpone", "schIsImportant", "schColorType",
			"schIsEnd", "schCreateTime", "schTags", "schSourceType", "schSourceDesc",
			"schSourceDescSpare", "schRepeatID", "schRepeatDate", "schUpdateTime", "schUpdateState",
			"schOpenState", "schRepeatLink", "schRingDesc", "schRingCode", "schcRecommendName",
			"schRead", "schAID", "schAType", "schWebURL", "schImagePath", "schFocusState",
			"schFriendID", "schcRecommendId", "schpisEnd"};

	/**
	 * Argument i goes to SCH_COLUMNS[i] and the loop stops at the shorter of the two, so a caller
	 * passing fewer than the 33 values leaves the trailing columns unwritten; arguments must
	 * follow the array's order exactly.
	 */
	private ContentValues schValues(Object... values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < values.length && i < SCH_COLUMNS.length; i++) {
			put(cv, SCH_COLUMNS[i], values[i]);
		}
		return cv;
	}

	private boolean insertSch(ContentValues cv) {
		try {
			// A schID already in the values is kept; otherwise the row gets a fresh negative id,
			// which marks it as never uploaded.
			if (!cv.containsKey("schID")) {
				cv.put("schID", getLocalId(-1, SCH, "schID"));
			}
			// Any failure, including a duplicate schID from insertOrThrow, is printed and reported
			// as false instead of thrown.
			insert(SCH, cv);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 本地新建日程（schID 取比最小 id 小 1 的负数）。参数依次对应 SCH_COLUMNS，
	 * 最后三个字符串为 schRemark1、schRemark10（文字颜色）、schRemark11（底色序号）。
	 */
	public boolean insertScheduleData(String schContent, String schDate, String schTime, int schIsAlarm,
			int schBeforeTime, int schDisplayTime, int schIsPostpone, int schIsImportant, int schColorType,
			int schIsEnd, String schCreateTime, String schTags, int schSourceType, String schSourceDesc,
			String schSourceDescSpare, int schRepeatID, String schRepeatDate, String schUpdateTime,
			int schUpdateState, int schOpenState, int schRepeatLink, String schRingDesc, String schRingCode,
			String schcRecommendName, int schRead, int schAID, int schAType, String schWebURL,
			String schImagePath, int schFocusState, int schFriendID, int schcRecommendId, int schpisEnd,
			String schRemark1, String schRemark10, String schRemark11) {
		// Fills the 33 positional columns, then the three remark columns by name, since they are
		// not part of SCH_COLUMNS.
		ContentValues cv = schValues(schContent, schDate, schTime, schIsAlarm, schBeforeTime, schDisplayTime,
				schIsPostpone, schIsImportant, schColorType, schIsEnd, schCreateTime, schTags, schSourceType,
				schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate, schUpdateTime, schUpdateState,
				schOpenState, schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID,
				schAType, schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId, schpisEnd);
		put(cv, "schRemark1", schRemark1);
		put(cv, "schRemark10", schRemark10);
		put(cv, "schRemark11", schRemark11);
		// The sync state is whatever schUpdateState the caller passed; this method only chooses
		// the id.
		return insertSch(cv);
	}

	/** 清单生成的日程：第一个参数写入 schRemark1（1 = 清单日程），其余同上但没有 schpisEnd 和备注 */
	public void insertScheduleData(int schRemark1, String schContent, String schDate, String schTime,
			int schIsAlarm, int schBeforeTime, int schDisplayTime, int schIsPostpone, int schIsImportant,
			int schColorType, int schIsEnd, String schCreateTime, String schTags, int schSourceType,
			String schSourceDesc, String schSourceDescSpare, int schRepeatID, String schRepeatDate,
			String schUpdateTime, int schUpdateState, int schOpenState, int schRepeatLink, String schRingDesc,
			String schRingCode, String schcRecommendName, int schRead, int schAID, int schAType,
			String schWebURL, String schImagePath, int schFocusState, int schFriendID, int schcRecommendId) {
		// Only 32 values are passed, so schValues stops before schpisEnd and that column is not
		// written.
		ContentValues cv = schValues(schContent, schDate, schTime, schIsAlarm, schBeforeTime, schDisplayTime,
				schIsPostpone, schIsImportant, schColorType, schIsEnd, schCreateTime, schTags, schSourceType,
				schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate, schUpdateTime, schUpdateState,
				schOpenState, schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID,
				schAType, schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId);
		// Stored as text, e.g. 1 becomes "1", the same form the String overloads write.
		put(cv, "schRemark1", String.valueOf(schRemark1));
		// The result of insertSch is dropped, so a failed insert is only visible in the log.
		insertSch(cv);
	}

	/** 同 36 个参数的 insertScheduleData，另把推荐功能的 id 写入 schRemark6 */
	public void insertScheduleDataremark6(String schContent, String schDate, String schTime, int schIsAlarm,
			int schBeforeTime, int schDisplayTime, int schIsPostpone, int schIsImportant, int schColorType,
			int schIsEnd, String schCreateTime, String schTags, int schSourceType, String schSourceDesc,
			String schSourceDescSpare, int schRepeatID, String schRepeatDate, String schUpdateTime,
			int schUpdateState, int schOpenState, int schRepeatLink, String schRingDesc, String schRingCode,
			String schcRecommendName, int schRead, int schAID, int schAType, String schWebURL,
			String schImagePath, int schFocusState, int schFriendID, int schcRecommendId, int schpisEnd,
			String schRemark1, String schRemark10, String schRemark11, String schRemark6) {
		ContentValues cv = schValues(schContent, schDate, schTime, schIsAlarm, schBeforeTime, schDisplayTime,
				schIsPostpone, schIsImportant, schColorType, schIsEnd, schCreateTime, schTags, schSourceType,
				schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate, schUpdateTime, schUpdateState,
				schOpenState, schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID,
				schAType, schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId, schpisEnd);
		put(cv, "schRemark1", schRemark1);
		put(cv, "schRemark10", schRemark10);
		put(cv, "schRemark11", schRemark11);
		put(cv, "schRemark6", schRemark6);
		// Unlike the 36-parameter version, success or failure is not returned.
		insertSch(cv);
	}

	/**
	 * 服务器下载的日程（用服务器 id）。服务器的 remark、remark1、remark2、remark3、remark4、remark7、
	 * remark10、remark11、remark12 依次存入 schRemark1、2、3、8、4、7、10、11、12（与上传对应）。
	 */
	public void insertIntenetScheduleData(int schID, String schContent, String schDate, String schTime,
			int schIsAlarm, int schBeforeTime, int schDisplayTime, int schIsPostpone, int schIsImportant,
			int schColorType, int schIsEnd, String schCreateTime, String schTags, int schSourceType,
			String schSourceDesc, String schSourceDescSpare, int schRepeatID, String schRepeatDate,
			String schUpdateTime, int schUpdateState, int schOpenState, int schRepeatLink, String schRingDesc,
			String schRingCode, String schcRecommendName, int schRead, int schAID, int schAType,
			String schWebURL, String schImagePath, int schFocusState, int schFriendID, int schcRecommendId,
			int schpisEnd, String remark, String remark1, String remark2, String remark3, String remark4,
			String remark7, String remark10, String remark11, String remark12) {
		ContentValues cv = schValues(schContent, schDate, schTime, schIsAlarm, schBeforeTime, schDisplayTime,
				schIsPostpone, schIsImportant, schColorType, schIsEnd, schCreateTime, schTags, schSourceType,
				schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate, schUpdateTime, schUpdateState,
				schOpenState, schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID,
				schAType, schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId, schpisEnd);
		// putRemarks pairs the nine server remarks with columns by position, e.g. the fourth
		// argument remark3 goes to schRemark8 and the fifth, remark4, to schRemark4; nulls are
		// stored as "".
		putRemarks(cv, remark, remark1, remark2, remark3, remark4, remark7, remark10, remark11, remark12);
		// Downloaded rows keep the server id, so they are positive and do not lower the next local
		// id.
		cv.put("schID", schID);
		try {
			// Where schID clashes with an existing key, REPLACE removes the old row before
			// inserting, so columns this call does not set, such as schRemark5, take their
			// defaults instead of keeping local values.
			db().insertWithOnConflict(SCH, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A shorter remarks array leaves the later columns unset.
	 */
	private static void putRemarks(ContentValues cv, String... remarks) {
		String[] columns = {"schRemark1", "schRemark2", "schRemark3", "schRemark8", "schRemark4",
				"schRemark7", "schRemark10", "schRemark11", "schRemark12"};
		for (int i = 0; i < columns.length && i < remarks.length; i++) {
			put(cv, columns[i], remarks[i] == null ? "" : remarks[i]);
		}
	}

	/**
	 * 编辑日程：写入除 schCreateTime 外的全部列（schUpdateState 由调用者给出：本地行 1，已上传的行 2）。
	 * 最后九个字符串同 insertIntenetScheduleData 的 remark 顺序。
	 */
	public void updateScheduleData(int schID, String schContent, String schDate, String schTime,
			int schIsAlarm, int schBeforeTime, int schDisplayTime, int schIsPostpone, int schIsImportant,
			int schColorType, int schIsEnd, String schTags, int schSourceType, String schSourceDesc,
			String schSourceDescSpare, int schRepeatID, String schRepeatDate, String schUpdateTime,
			int schUpdateState, int schOpenState, int schRepeatLink, String schRingDesc, String schRingCode,
			String schcRecommendName, int schRead, int schAID, int schAType, String schWebURL,
			String schImagePath, int schFocusState, int schFriendID, int schcRecommendId, int schpisEnd,
			String remark, String remark1, String remark2, String remark3, String remark4, String remark7,
			String remark10, String remark11, String remark12) {
		ContentValues cv = schValues(schContent, schDate, schTime, schIsAlarm, schBeforeTime, schDisplayTime,
				schIsPostpone, schIsImportant, schColorType, schIsEnd, null, schTags, schSourceType,
				schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate, schUpdateTime, schUpdateState,
				schOpenState, schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID,
				schAType, schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId, schpisEnd);
		// schCreateTime was passed as null, which put turns into putNull; removing it leaves the
		// stored creation time untouched instead of clearing it.
		cv.remove("schCreateTime");
		putRemarks(cv, remark, remark1, remark2, remark3, remark4, remark7, remark10, remark11, remark12);
		// Matched by schID alone; an unknown id changes nothing.
		db().update(SCH, cv, "schID=?", args(schID));
	}

	/**
	 * 用服务器返回的任务详情覆盖本地日程，并把 id 从 oldSchID 换成 newSchID。
	 * schIsAlarm 在不同的返回里是数字或字符串。
	 */
	public void updataTaskScheduleData(int newSchID, int oldSchID, String schContent, String schDate,
			String schTime, Object schIsAlarm, int schBeforeTime, int schDisplayTime, int schIsPostpone,
			int schIsImportant, int schColorType, int schIsEnd, String schCreateTime, String schTags,
			int schSourceType, String schSourceDesc, String schSourceDescSpare, int schRepeatID,
			String schRepeatDate, String schUpdateTime, int schUpdateState, int schOpenState, int schRepeatLink,
			String schRingDesc, String schRingCode, String schcRecommendName, int schRead, int schAID,
			int schAType, String schWebURL, String schImagePath, int schFocusState, int schFriendID,
			int schcRecommendId, int schpisEnd) {
		// schIsAlarm arrives as a number or as text: str then toInt turns 1, "1" or " 1" into 1
		// and null or unparsable text into 0; an empty schUpdateTime is replaced by now().
		ContentValues cv = schValues(schContent, schDate, schTime, toInt(str(schIsAlarm)), schBeforeTime,
				schDisplayTime, schIsPostpone, schIsImportant, schColorType, schIsEnd, schCreateTime, schTags,
				schSourceType, schSourceDesc, schSourceDescSpare, schRepeatID, schRepeatDate,
				schUpdateTime.length() == 0 ? now() : schUpdateTime, schUpdateState, schOpenState,
				schRepeatLink, schRingDesc, schRingCode, schcRecommendName, schRead, schAID, schAType,
				schWebURL, schImagePath, schFocusState, schFriendID, schcRecommendId, schpisEnd);
		// Putting the new id among the values renumbers the row in place, while the where clause
		// still finds it by the old id.
		cv.put("schID", newSchID);
		db().update(SCH, cv, "schID=?", args(oldSchID));
	}

	/** 好友留言页回写好友改过的日程内容、铃声、提醒等 */
	public void updateScheduleData2(int schID, String schContent, String schRingCode, String schRingDesc,
			int schIsPostpone, int schAType, String schBeforeTime, String schIsAlarm, String schTime,
			String schDisplayTime, String schWebURL, String schCreateTime, String schDate) {
		// Numeric fields arrive as text and go through toInt, so "" becomes 0; the T of an ISO
		// timestamp in schCreateTime is replaced by a space to match now()'s format. This edit
		// stamps schUpdateTime but leaves schUpdateState as it is.
		exec("update " + SCH + " set schContent=?,schRingCode=?,schRingDesc=?,schIsPostpone=?,schAType=?,"
						+ "schBeforeTime=?,schIsAlarm=?,schTime=?,schDisplayTime=?,schWebURL=?,schCreateTime=?,"
						+ "schDate=?,schUpdateTime=? where schID=?",
				str(schContent), str(schRingCode), str(schRingDesc), schIsPostpone, schAType,
				toInt(schBeforeTime), toInt(schIsAlarm), str(schTime), toInt(schDisplayTime), str(schWebURL),
				str(schCreateTime).replace("T", " "), str(schDate), now(), schID);
	}

	/** map 的键是列名；where 为调用者给的 "where schID=…" */
	private void updateSchMap(Map<String, String> map, String where, boolean markChanged) {
		// A null or empty map returns before any SQL is built, since a set clause needs at least
		// one column.
		if (map == null || map.isEmpty()) {
			return;
		}
		StringBuilder sql = new StringBuilder("update " + SCH + " set ");
		List<Object> bind = new ArrayList<Object>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			// Keys are written into the SQL as column names while values are bound, so each key
			// has to be a ScheduleTable column.
			sql.append(e.getKey()).append("=?,");
			bind.add(e.getValue());
		}
		// When marked, the state goes through changed(): 0 or -1 becomes 2, and a new row keeps 1
		// so it is still uploaded as new.
		if (markChanged) {
			sql.append("schUpdateTime=?,schUpdateState=").append(changed("schUpdateState")).append(",");
			bind.add(now());
		}
		// Drops the trailing comma left by the last assignment.
		sql.setLength(sql.length() - 1);
		// where is appended as given and has to begin with "where"; a null where leaves the update
		// without a condition, so it applies to every row.
		sql.append(' ').append(where == null ? "" : where);
		exec(sql.toString(), bind.toArray());
	}

	/** 按 map 改列，并记为待上传的修改 */
	public void updateScheduleData(Map<String, String> map, String where) {
		updateSchMap(map, where, true);
	}

	/** 按 map 改列（只改本地，例如已读状态） */
	public void updateScheduleData1(Map<String, String> map, String where) {
		updateSchMap(map, where, false);
	}

	/** 按 map 改列（关注状态、分类颜色等），记为待上传的修改 */
	public void updateSchFocusState(Map<String, String> map, String where) {
		updateSchMap(map, where, true);
	}

	/**
	 * 闹钟表里这条日程的完成、顺延状态：键 "isEnd" 写 clockIsEnd，"postpone" 写 clockPostpone；
	 * where 为调用者给的 "where schID=…"，对应 clockSchID。
	 */
	public void updateSchIsEnd(Map<String, String> map, String where) {
		// The schID is taken from the caller's where text, e.g. "where schID='-12'" gives -12 and
		// "where schID = 40" gives 40; a where without a schID changes nothing.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("schID\\s*=\\s*'?(-?\\d+)")
				.matcher(where == null ? "" : where);
		if (map == null || !m.find()) {
			return;
		}
		String schID = m.group(1);
		// The two keys are independent: a map with only "postpone" leaves clockIsEnd as it was; a
		// null or non-numeric value is written as 0.
		if (map.containsKey("isEnd")) {
			exec("update EveryClockTable set clockIsEnd=? where clockSchID=?", toInt(str(map.get("isEnd"))), schID);
		}
		if (map.containsKey("postpone")) {
			exec("update EveryClockTable set clockPostpone=? where clockSchID=?", toInt(str(map.get("postpone"))),
					schID);
		}
	}

	/**
	 * Appends now() and the id after the caller's values, so the ? marks in the set fragment must
	 * line up with values in order; every edit through here stamps schUpdateTime and advances the
	 * state via changed().
	 */
	private void updateSchColumns(Object schID, String set, Object... values) {
		Object[] bind = new Object[values.length + 2];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = now();
		// The id is bound as text whatever its type, so int, Integer and String callers share this
		// path.
		bind[values.length + 1] = str(schID);
		exec("update " + SCH + " set " + set + ",schUpdateTime=?,schUpdateState="
				+ changed("schUpdateState") + " where schID=?", bind);
	}

	/** 改日期和时间（顺延、改期） */
	public void updateScheduleDateData(int schID, String schDate, String schTime) {
		updateSchColumns(schID, "schDate=?,schTime=?", str(schDate), str(schTime));
	}

	public void updateSceduleDataDate(String schID, String schDate) {
		// pickedDate cleans the value first, so a date picker's two-line label still stores just
		// the date.
		updateSchColumns(schID, "schDate=?", pickedDate(schDate));
	}

	/** 日历选的日期：日期本身，或 "\"2026-12-05\"\n设置日期" 这样的文字（取首行，去引号） */
	private static String pickedDate(String date) {
		// Keeps the text before the first newline and strips double quotes; a plain date passes
		// through unchanged and null becomes "".
		return str(date).split("\n")[0].replace("\"", "");
	}

	/** schDisplayTime：1 显示时间，0 全天 */
	public void updateSceduleDataTime(String schID, String schTime, int schDisplayTime) {
		updateSchColumns(schID, "schTime=?,schDisplayTime=?", str(schTime), schDisplayTime);
	}

	public void updateSceduleDataTiQianTime(Integer schID, int schBeforeTime, int schIsAlarm) {
		updateSchColumns(schID, "schBeforeTime=?,schIsAlarm=?", schBeforeTime, schIsAlarm);
	}

	/** 置顶：时间、日期改为现在 */
	public void updateSceduleDataTop(String schID, String schTime, String schDate) {
		updateSchColumns(schID, "schTime=?,schDate=?", str(schTime), str(schDate));
	}

	public void updatImportant(int schIsImportant, String schID) {
		updateSchColumns(schID, "schIsImportant=?", schIsImportant);
	}

	public void updateUpdateSchContent(String schContent, String schID) {
		updateSchColumns(schID, "schContent=?", str(schContent));
	}

	public void updateUpdateSchschTags(String schTags, String schID) {
		updateSchColumns(schID, "schTags=?", str(schTags));
	}

	/** 重复日程改了日期或时间后与重复断开（schRepeatLink = 0） */
	public void updateSchuledRepeatTo(String schID) {
		updateSchColumns(schID, "schRepeatLink=?", 0);
	}

	/** 转为待办：顺延、今天、未完成 */
	public void updateScheduleUnTaskData(String schID) {
		// day(0) is computed at call time, so the entry moves to today's local date; schIsEnd 0
		// reopens it if it was finished.
		updateSchColumns(schID, "schIsPostpone=?,schDate=?,schIsEnd=?", 1, day(0), 0);
	}

	/** 待办日程用默认铃声，并把它的闹钟改到今天 */
	public void updateUnTaskClockDate(int schID, String ringDesc, String ringCode) {
		updateSchColumns(schID, "schRingDesc=?,schRingCode=?", str(ringDesc), str(ringCode));
		// substr(clockResultTime,11) keeps the text after the ten-character date and today's date
		// is put in front, so only the alarm's day moves while its time stays.
		exec("update EveryClockTable set clockRingDesc=?,clockRingCode=?,"
						+ "clockResultTime=?||substr(clockResultTime,11) where clockSchID=?",
				str(ringDesc), str(ringCode), day(0), schID);
	}

	/** 清单日程被删除时记在 schRemark3 */
	public void updateScheduleLocalDataschRemark3(String schID) {
		updateSchColumns(schID, "schRemark3=?", "1");
	}

	/** 分享后记下：schRemark1 = 1，原创者 id、名字，负责人 */
	public void updateSchRemark1(String schID, String schRemark2, String schRemark3, String schRemark5) {
		// schRemark1 becomes "1" whatever it held; the other three are written as given, null
		// becoming "".
		updateSchColumns(schID, "schRemark1=?,schRemark2=?,schRemark3=?,schRemark5=?", "1", str(schRemark2),
				str(schRemark3), str(schRemark5));
	}

	// 以下只改本地状态，不记为修改

	/** 已读状态：0 已读，1 未读，2 打开过，3 已结束的提醒 */
	public void updateSchReadData(int schID, int schRead) {
		// Local only: schUpdateState and schUpdateTime are left as they are, so read marks are not
		// uploaded.
		exec("update " + SCH + " set schRead=? where schID=?", schRead, schID);
	}

	public void updateReadState(int schID, int schRead) {
		exec("update " + SCH + " set schRead=? where schID=?", schRead, schID);
	}

	/** 标记为已读 */
	public void updateReadState1(int schID) {
		exec("update " + SCH + " set schRead=0 where schID=?", schID);
	}

	/** schRead，没有这一行时为 0 */
	public int isRead(String schID) {
		// 0 is returned both for a row with schRead 0 and for a missing row.
		return intOf("select schRead from " + SCH + " where schID=?", schID);
	}

	/** 重复关联：0 独立，1 关联，2 删除或改过 */
	public void updateSchRepeatLinkData(int schID, int schRepeatLink) {
		exec("update " + SCH + " set schRepeatLink=? where schID=?", schRepeatLink, schID);
	}

	/** 打开带评论的日程后清掉新评论标记 */
	public void updateSchSourceDescSpare(String schID) {
		exec("update " + SCH + " set schSourceDescSpare='0' where schID=?", schID);
	}

	// 同步

	/** 上传成功：本地 id（上传时的 tempId）换成服务器给的 id（calendId） */
	public void UpdateSchID(int oldSchID, int newSchID) {
		// Only the schedule row is renumbered; alarm rows pointing at the old id are handled by
		// UpdateClockSchID.
		exec("update " + SCH + " set schID=? where schID=?", newSchID, oldSchID);
	}

	/** 重复上传成功：子日程的重复 id 由本地 id 换成服务器 id */
	public void UpdateSchschRepeatID(int oldRepID, int newRepID) {
		// Keeps child schedules pointing at a repeat that UpdateRepeatID renumbered.
		exec("update " + SCH + " set schRepeatID=? where schRepeatID=?", newRepID, oldRepID);
	}

	/** 上传成功，记为已同步 */
	public void updateUpdateState(int schID) {
		exec("update " + SCH + " set schUpdateState=0 where schID=?", schID);
	}

	/** 上传失败：记回待上传的状态（1/2/3），服务器报重复时为 -1 */
	public void updateUpdateStateFaild(Integer schID, int state) {
		exec("update " + SCH + " set schUpdateState=? where schID=?", state, schID);
	}

	public int CheckCountSchData(int schID) {
		// 0 when no row has this id.
		return intOf("select count(*) from " + SCH + " where schID=?", schID);
	}

	/** 删除日程：没上传过的（负数 id）直接删，其余记为已删除待上传(3) */
	public void deleteScheduleLocalData(String schID) {
		// An id that is not numeric reads as 0 through toInt, which is not negative, so such a row
		// is flagged 3 rather than deleted.
		if (toInt(str(schID)) < 0) {
			exec("delete from " + SCH + " where schID=?", schID);
		} else {
			// Flagged rows stay in the table, hidden from the list queries by SCH_LIVE and
			// returned by queryAllSchData(-1) for upload.
			exec("update " + SCH + " set schUpdateState=3,schUpdateTime=? where schID=?", now(), schID);
		}
	}

	/** 直接删除这一行（删除已上传，或已无效的本地行） */
	public void deleteScheduleData(Integer schID) {
		// Deletes regardless of sync state, so a pending upload for this row is dropped with it.
		exec("delete from " + SCH + " where schID=?", schID);
	}

	public void deleteScheduleData(String schID) {
		exec("delete from " + SCH + " where schID=?", schID);
	}

	/** 删除这个日程的闹钟 */
	public void deleteSch(int schID) {
		// Only the alarm rows go; the schedule row itself stays.
		exec("delete from EveryClockTable where clockSchID=?", schID);
	}

	/** 重复被删除：删掉它生成的、仍与它关联的子日程 */
	public void deleteChildSch(String repID) {
		// Children detached from the repeat (schRepeatLink 0, e.g. through updateSchuledRepeatTo)
		// remain as independent entries.
		exec("delete from " + SCH + " where schRepeatID=? and schRepeatLink!=0", repID);
	}

	// 查询

	public int getScheduleTableMinId() {
		// 0 when no local row exists; callers subtract 1 for a new id.
		return minLocalId(SCH, "schID", null);
	}

	/** 一条日程，没有时为空 Map */
	public Map<String, String> querayOneCalenderData(int schID) {
		Map<String, String> map = row("select * from " + SCH + " where schID=?", schID);
		// An empty map rather than null, so callers can call get and receive null for a missing
		// key.
		return map == null ? new HashMap<String, String>() : map;
	}

	/** 清单（schSourceDesc = titleId）对应的日程，没有时为空 Map */
	public Map<String, String> querayOneCalenderDataTitleId(String titleId) {
		// Several rows may share a titleId; schID desc takes the highest id, so a server-numbered
		// row comes before local negative ones.
		Map<String, String> map = row("select * from " + SCH + " where schSourceDesc=? and " + SCH_LIVE
				+ " order by schID desc", titleId);
		return map == null ? new HashMap<String, String>() : map;
	}

	/** 重复 repID 生成的最近一条日程，没有时为 null */
	public Map<String, Object> getSchReaId(String repID, boolean linkedOnly) {
		// linkedOnly keeps only children still attached; the latest by date then time is returned,
		// copied into an Object-valued map.
		Map<String, String> map = row("select * from " + SCH + " where schRepeatID=? and " + SCH_LIVE
				+ (linkedOnly ? " and schRepeatLink!=0" : "") + " order by schDate desc,schTime desc", repID);
		return map == null ? null : new HashMap<String, Object>(map);
	}

	/**
	 * 按日期分段的条件：1 前天及以前，2 昨天，3 今天，4 明天，5 后天到七天内，6 七天以后，其他不限
	 */
	private static String bucket(int bucket, List<Object> bind) {
		// Appends a condition on schDate and pushes its bound dates into bind in the order of its
		// ? marks, so a caller's earlier binds must be added before the call; dates compare as
		// yyyy-MM-dd text.
		switch (bucket) {
			case 1:
				bind.add(day(-1));
				// Before yesterday: the strict < excludes yesterday itself.
				return " and schDate<?";
			case 2:
				bind.add(day(-1));
				return " and schDate=?";
			case 3:
				bind.add(day(0));
				return " and schDate=?";
			case 4:
				bind.add(day(1));
				return " and schDate=?";
			case 5:
				bind.add(day(1));
				bind.add(day(7));
				// After tomorrow up to and including day(7); together with 4 and 6, every date
				// from tomorrow on falls into exactly one bucket.
				return " and schDate>? and schDate<=?";
			case 6:
				bind.add(day(7));
				return " and schDate>?";
			default:
				// Unknown bucket numbers add no condition, so the query is not limited by date.
				return "";
		}
	}

	/**
	 * 日程列表。type 选条件和日期段（"全部"=含已完成，"未完成"=schIsEnd=0）：
	 * <ul>
	 * <li>-1 待上传（schUpdateState 1、2、3，含已删除）；-4 全部日程（导出、判断是否为空）</li>
	 * <li>0 待办（顺延）未完成；-6 待办全部</li>
	 * <li>5 七天以后未完成（首页计数）</li>
	 * <li>12~15 未读（schRead=1）：今天、明天、七天内、七天以后</li>
	 * <li>22 昨天、23 前天及以前（以前）</li>
	 * <li>24~30 重要全部：24、25 前天及以前，26 昨天，27 今天，28 明天，29 七天内，30 七天以后；
	 * 31~36 重要未完成：前天及以前、昨天、今天、明天、七天内、七天以后</li>
	 * <li>37~43、44~49 同上，好友发来的（schcRecommendId&gt;0）</li>
	 * <li>50~55、56~61 同上（没有"全部"一项），分类 schColorType = value</li>
	 * <li>62 到期日未完成；63 到期日全部；64 到期日未完成及两天内完成的；
	 * 65~71、72~77 到期日（schcRecommendId=-1），分段同重要</li>
	 * <li>901 今天以前未完成的待办；907 今天的日程</li>
	 * </ul>
	 */
	public ArrayList<Map<String, String>> queryAllSchData(int type, int unused, int value) {
		List<Object> bind = new ArrayList<Object>();
		String where;
		// Each branch builds a where fragment and pushes its bound values; unread types 12 to 15
		// map to buckets 3 to 6 through type - 9, and unlisted types fall back to all live rows.
		if (type == -1) {
			// The upload list skips SCH_LIVE and the shared order, so deleted rows (3) are
			// included and come out by schID ascending, local negative ids first.
			return rows("select * from " + SCH + " where schUpdateState in (1,2,3) order by schID asc");
		} else if (type == -4) {
			where = SCH_LIVE;
		} else if (type == 0) {
			where = SCH_LIVE + " and schIsPostpone=1 and schIsEnd=0";
		} else if (type == -6) {
			where = SCH_LIVE + " and schIsPostpone=1";
		} else if (type == 5) {
			where = SCH_LIVE + " and schIsEnd=0" + bucket(6, bind);
		} else if (type >= 12 && type <= 15) {
			where = SCH_LIVE + " and schRead=1" + bucket(type - 9, bind);
		} else if (type == 22) {
			where = SCH_LIVE + bucket(2, bind);
		} else if (type == 23) {
			where = SCH_LIVE + bucket(1, bind);
		} else if (type >= 24 && type <= 49) {
			// Types 24 to 36 select important entries and 37 to 49 entries from friends; n is the
			// offset within the group, 0 to 12, which rangeOfSeven turns into a bucket, e.g. type
			// 31 gives n 7, unfinished and before yesterday.
			String kind = type <= 36 ? " and schIsImportant=1" : " and schcRecommendId>0";
			int n = type <= 36 ? type - 24 : type - 37;
			where = SCH_LIVE + kind + rangeOfSeven(n, bind);
		} else if (type >= 50 && type <= 61) {
			// n 0 to 5 picks buckets 1 to 6 over all entries, n 6 to 11 the same buckets for
			// unfinished ones; value is bound before the bucket so the ? marks stay in order, e.g.
			// type 58 gives n 8, unfinished and today.
			int n = type - 50;
			where = SCH_LIVE + " and schColorType=?";
			bind.add(value);
			where += n < 6 ? bucket(n + 1, bind) : " and schIsEnd=0" + bucket(n - 5, bind);
		} else if (type == 62) {
			where = SCH_LIVE + " and schcRecommendId=-1 and schIsEnd=0";
		} else if (type == 63) {
			where = SCH_LIVE + " and schcRecommendId=-1";
		} else if (type == 64) {
			where = SCH_LIVE + " and schcRecommendId=-1 and (schIsEnd=0 or schDate>=?)";
			// Unfinished entries plus those dated from day(-2) on, so finished entries of the last
			// two days and later remain visible.
			bind.add(day(-2));
		} else if (type >= 65 && type <= 77) {
			where = SCH_LIVE + " and schcRecommendId=-1" + rangeOfSeven(type - 65, bind);
		} else if (type == 901) {
			where = SCH_LIVE + " and schIsPostpone=1 and schIsEnd=0 and schDate<?";
			// Strictly before today, so today's unfinished to-dos are not included.
			bind.add(day(0));
		} else if (type == 907) {
			where = SCH_LIVE + bucket(3, bind);
		} else {
			where = SCH_LIVE;
		}
		// Every branch except -1 ends here with SCH_ROWS, so rows carry the extra ID key, and with
		// the shared order.
		return rows(SCH_ROWS + " where " + where + SCH_ORDER, bind.toArray());
	}

	/** 0~6：全部的 6 段（0 与 1 都是前天及以前）；7~12：未完成的 6 段 */
	private static String rangeOfSeven(int n, List<Object> bind) {
		if (n <= 6) {
			// n 0 and 1 both give bucket 1 and 2 to 6 give the same bucket; n 7 to 12 add
			// schIsEnd=0 and use bucket n - 6, so 7 is before yesterday and 12 is beyond seven
			// days.
			return bucket(n == 0 ? 1 : n, bind);
		}
		return " and schIsEnd=0" + bucket(n - 6, bind);
	}

	/** 内容搜索，type 为日期段（见 bucket） */
	public List<Map<String, String>> QuerySchSerachData(int type, String content) {
		List<Object> bind = new ArrayList<Object>();
		// The text is wrapped in % for a contains match and bound before bucket adds its dates; %
		// or _ typed by the user act as wildcards, and SQLite's LIKE ignores case only for ASCII
		// letters.
		bind.add("%" + str(content) + "%");
		String where = SCH_LIVE + " and schContent like ?" + bucket(type, bind);
		return rows(SCH_ROWS + " where " + where + SCH_ORDER, bind.toArray());
	}

	/**
	 * 首页、日视图的日程。type：0 普通日程，1 待办（顺延未完成），2 某天的普通日程，3 某天的待办，
	 * 其他值为共享日历的 id（schAID），不限日期。date 为空时不按日期筛选。
	 */
	public ArrayList<Map<String, String>> queryCalenderData(String date, int type) {
		List<Object> bind = new ArrayList<Object>();
		String where = SCH_LIVE;
		// Types 0 and 2 share a filter, as do 1 and 3; any other value is bound as the schAID and,
		// per the check below, ignores the date.
		if (type == 0 || type == 2) {
			where += " and schIsPostpone=0";
		} else if (type == 1 || type == 3) {
			where += " and schIsPostpone=1 and schIsEnd=0";
		} else {
			where += " and schAID=?";
			bind.add(type);
		}
		// A null or empty date returns every matching day; getLocalCountNoticeNoEnd passes "" with
		// type 1 to count to-dos over all dates.
		if (date != null && date.length() > 0 && (type >= 0 && type <= 3)) {
			where += " and schDate=?";
			bind.add(date);
		}
		return rows(SCH_ROWS + " where " + where + SCH_ORDER, bind.toArray());
	}

	/** 某一天的全部日程（桌面小部件） */
	public List<Map<String, String>> queryCalenderData(String date) {
		// Unlike the query above, no ID alias is added and to-dos are included along with regular
		// entries.
		return rows("select * from " + SCH + " where " + SCH_LIVE + " and schDate=?" + SCH_ORDER, date);
	}

	// ------------------------------------------------------------------ CLRepeatTable（重复）

	private static final String REP = "CLRepeatTable";

	/** insertCLRepeatTableData 按位置写入的列 */
	private static final String[] REP_COLUMNS = {"repBeforeTime", "repColorType", "repDisplayTime", "repType",
			"repIsAlarm", "repIsPuase", "repIsImportant", "repSourceType", "repUpdateState", "repTypeParameter",
			"repNextCreatedTime", "repLastCreatedTime", "repInitialCreatedTime", "repStartDate", "repContent",
			"repCreateTime", "repSourceDesc", "repSourceDescSpare", "repTime", "repRingDesc", "repRingCode",
			"repUpdateTime", "repOpenState", "repcommendedUserName", "repcommendedUserId", "repDateOne",
			"repDateTwo", "repStateOne", "repStateTwo", "repAType", "repWebURL", "repImagePath", "repInSTable",
			"repEndState", "parReamrk", "repRead", "repFocusState", "dataType", "dataId", "remark1", "remark2",
			"remark3", "remark4", "remark5"};

	/**
	 * Argument i goes to REP_COLUMNS[i], 44 names in all; surplus values are ignored and missing
	 * ones leave their columns unwritten.
	 */
	private ContentValues repValues(Object... values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < values.length && i < REP_COLUMNS.length; i++) {
			put(cv, REP_COLUMNS[i], values[i]);
		}
		return cv;
	}

	/**
	 * 本地新建重复（repID 为新的负数 id，同时记在 App.repschId，子日程用它关联）。
	 * 参数依次对应 REP_COLUMNS。
	 */
	public boolean insertCLRepeatTableData(int repBeforeTime, int repColorType, int repDisplayTime, int repType,
			int repIsAlarm, int repIsPuase, int repIsImportant, int repSourceType, int repUpdateState,
			String repTypeParameter, String repNextCreatedTime, String repLastCreatedTime,
			String repInitialCreatedTime, String repStartDate, String repContent, String repCreateTime,
			String repSourceDesc, String repSourceDescSpare, String repTime, String repRingDesc, String repRingCode,
			String repUpdateTime, int repOpenState, String repcommendedUserName, int repcommendedUserId,
			String repDateOne, String repDateTwo, int repStateOne, int repStateTwo, int repAType, String repWebURL,
			String repImagePath, int repInSTable, int repEndState, String parReamrk, int repRead, int repFocusState,
			String dataType, String dataId, String remark1, String remark2, String remark3, String remark4,
			String remark5) {
		try {
			// The id is chosen before the insert; if the insert fails, repschId keeps its previous
			// value.
			int repID = getLocalId(-1, REP, "repID");
			ContentValues cv = repValues(repBeforeTime, repColorType, repDisplayTime, repType, repIsAlarm,
					repIsPuase, repIsImportant, repSourceType, repUpdateState, repTypeParameter, repNextCreatedTime,
					repLastCreatedTime, repInitialCreatedTime, repStartDate, repContent, repCreateTime, repSourceDesc,
					repSourceDescSpare, repTime, repRingDesc, repRingCode, repUpdateTime, repOpenState,
					repcommendedUserName, repcommendedUserId, repDateOne, repDateTwo, repStateOne, repStateTwo,
					repAType, repWebURL, repImagePath, repInSTable, repEndState, parReamrk, repRead, repFocusState,
					dataType, dataId, remark1, remark2, remark3, remark4, remark5);
			cv.put("repID", repID);
			insert(REP, cv);
			// repschId is a shared static, so it must be read right after this call, before
			// another repeat insert overwrites it; addLocalRepeatANoticeData reads it on the next
			// line.
			repschId = repID;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 服务器下载的重复（用服务器 id，已有时覆盖）；其余参数同 insertCLRepeatTableData */
	public void insertDownCLRepeatTableData(int repID, int repBeforeTime, int repColorType, int repDisplayTime,
			int repType, int repIsAlarm, int repIsPuase, int repIsImportant, int repSourceType, int repUpdateState,
			String repTypeParameter, String repNextCreatedTime, String repLastCreatedTime,
			String repInitialCreatedTime, String repStartDate, String repContent, String repCreateTime,
			String repSourceDesc, String repSourceDescSpare, String repTime, String repRingDesc, String repRingCode,
			String repUpdateTime, int repOpenState, String repcommendedUserName, int repcommendedUserId,
			String repDateOne, String repDateTwo, int repStateOne, int repStateTwo, int repAType, String repWebURL,
			String repImagePath, int repInSTable, int repEndState, String parReamrk, int repRead, int repFocusState,
			String dataType, String dataId, String remark1, String remark2, String remark3, String remark4,
			String remark5) {
		ContentValues cv = repValues(repBeforeTime, repColorType, repDisplayTime, repType, repIsAlarm, repIsPuase,
				repIsImportant, repSourceType, repUpdateState, repTypeParameter, repNextCreatedTime,
				repLastCreatedTime, repInitialCreatedTime, repStartDate, repContent, repCreateTime, repSourceDesc,
				repSourceDescSpare, repTime, repRingDesc, repRingCode, repUpdateTime, repOpenState,
				repcommendedUserName, repcommendedUserId, repDateOne, repDateTwo, repStateOne, repStateTwo, repAType,
				repWebURL, repImagePath, repInSTable, repEndState, parReamrk, repRead, repFocusState, dataType,
				dataId, remark1, remark2, remark3, remark4, remark5);
		// Downloaded repeats keep the server id, and repschId is set to it as well.
		cv.put("repID", repID);
		try {
			db().insertWithOnConflict(REP, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			repschId = repID;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重复列表：1 全部（导出），2 待上传（repUpdateState 1、2、3），9 未暂停的（月视图标注），
	 * 其他值为全部。不含已删除的（2 除外）。
	 */
	public List<Map<String, String>> QueryAllChongFuData(int type) {
		// The upload list includes deleted rows and sorts by id, local negatives first.
		if (type == 2) {
			return rows("select * from " + REP + " where repUpdateState in (1,2,3) order by repID asc");
		}
		String where = "repUpdateState!=3";
		if (type == 9) {
			where += " and repIsPuase=0";
		}
		// Sorted by repNextCreatedTime as text, so an empty or NULL next time comes first.
		return rows("select * from " + REP + " where " + where + " order by repNextCreatedTime asc,repID asc");
	}

	/** 一条重复，没有时为 null */
	public Map<String, String> QueryhongFuData(String repID) {
		return row("select * from " + REP + " where repID=?", repID);
	}

	/** 一条重复（日程的父级），没有时为 null */
	public Map<String, String> QueryStateData(int repID) {
		return row("select * from " + REP + " where repID=?", repID);
	}

	/** 重复的各列，另加键 "type" = repType；没有这条重复时只有 type = "" */
	public Map<String, String> queryRepateType(String repID) {
		// The extra "type" key copies repType for callers using the older key; a missing repeat
		// yields a map holding only that key, with "".
		Map<String, String> map = row("select * from " + REP + " where repID=?", repID);
		if (map == null) {
			map = new HashMap<String, String>();
			map.put("type", "");
		} else {
			map.put("type", map.get("repType"));
		}
		return map;
	}

	public int CheckCountRepData(int repID) {
		return intOf("select count(*) from " + REP + " where repID=?", repID);
	}

	/** 这条重复在 nextCreatedTime 是否已生成过子日程 */
	public boolean queryChildRepeatIsSave(String repContent, String nextCreatedTime, String repID) {
		// An ISO time has its T replaced by a space; children match either on the full repeat time
		// or on the first ten characters as their date, so a child moved to another time on the
		// same day still counts as generated.
		String next = str(nextCreatedTime).replace("T", " ");
		String date = next.length() >= 10 ? next.substring(0, 10) : next;
		return intOf("select count(*) from " + SCH + " where schRepeatID=? and (schRepeatDate=? or schDate=?)",
				repID, next, date) > 0;
	}

	/** 生成子日程后记下下一次的生成时间 */
	public void updateRepeatTimeNextDate(String repID, String repNextCreatedTime) {
		// Local only: neither the update time nor the sync state changes.
		exec("update " + REP + " set repNextCreatedTime=? where repID=?", str(repNextCreatedTime), repID);
	}

	/** 子日程完成时记下两个日期槽和它们的状态，记为修改 */
	public void updateSchCLRepeatData(int repID, String repDateOne, String repDateTwo, int repStateOne,
			int repStateTwo) {
		// Besides the two slots and their states, the update time is stamped and the state goes
		// through changed(), so the repeat is uploaded again.
		exec("update " + REP + " set repDateOne=?,repDateTwo=?,repStateOne=?,repStateTwo=?,repUpdateTime=?,"
						+ "repUpdateState=" + changed("repUpdateState") + " where repID=?",
				str(repDateOne), str(repDateTwo), repStateOne, repStateTwo, now(), repID);
	}

	/** 改分类颜色，记为修改 */
	public void updateRepeatColorTypeState(String repID, String repColorType) {
		// The colour arrives as text and is stored as a number; "" or unparsable text becomes 0.
		exec("update " + REP + " set repColorType=?,repUpdateTime=?,repUpdateState=" + changed("repUpdateState")
				+ " where repID=?", toInt(str(repColorType)), now(), repID);
	}

	/** 推荐来源的 id 记在 remark2 */
	public void updateRepeatremark2(String repID, String remark2) {
		exec("update " + REP + " set remark2=? where repID=?", str(remark2), repID);
	}

	/** 下载后本地又改过的重复：记下同步状态 */
	public void updateRepeatStats(int repID, int repUpdateState) {
		exec("update " + REP + " set repUpdateState=? where repID=?", repUpdateState, repID);
	}

	// 同步

	/** 上传成功：本地 id 换成服务器 id */
	public void UpdateRepeatID(int oldRepID, int newRepID) {
		// Child schedules still reference the old id until UpdateSchschRepeatID runs, and alarms
		// until UpdateClockRepID does.
		exec("update " + REP + " set repID=? where repID=?", newRepID, oldRepID);
	}

	public void updateRepUpdateState(int repID) {
		exec("update " + REP + " set repUpdateState=0 where repID=?", repID);
	}

	/** 服务器拒绝：不再上传（-1） */
	public void updateRepUpdateStateFaild(int repID) {
		exec("update " + REP + " set repUpdateState=-1 where repID=?", repID);
	}

	/** 删除这条重复 */
	public void deleteRepeatData(String repID) {
		// Only the repeat row goes; children are removed by deleteChildSch and alarms by
		// deleteRep.
		exec("delete from " + REP + " where repID=?", repID);
	}

	/** 删除这条重复的闹钟 */
	public void deleteRep(int repID) {
		exec("delete from EveryClockTable where clockRepID=?", repID);
	}

	// ------------------------------------------------------------------ EveryClockTable（每天的问候闹钟等）

	/**
	 * clockSchID：日程 id（-1 早上问候，-2 晚上问候）；其余依次为响铃时间、内容、重复 id、
	 * 事项时间、铃声名称、铃声编码、是否闹钟、是否显示时间、类型、提前分钟、是否顺延、状态、
	 * 是否已响、重复日期、来源类型、关注 id、备注、备注1。
	 */
	public void insertEveryClockData(int clockSchID, String clockResultTime, String clockContent, int clockRepID,
			String clockTime, String clockRingDesc, String clockRingCode, int clockIsAlarm, int clockDisplayTime,
			int clockType, int clockBeforTime, int clockPostpone, int clockState, int clockIsEnd,
			String clockRepeatDate, int clockSourceType, int clockAID, String clockRemark, String clockRemark1) {
		// Columns are given by name, so the order of pairs does not matter; insert throws on a
		// constraint failure, which reaches the caller.
		insert("EveryClockTable", values("clockSchID", clockSchID, "clockResultTime", clockResultTime,
				"clockContent", clockContent, "clockRepID", clockRepID, "clockTime", clockTime, "clockRingDesc",
				clockRingDesc, "clockRingCode", clockRingCode, "clockIsAlarm", clockIsAlarm, "clockDisplayTime",
				clockDisplayTime, "clockType", clockType, "clockBeforTime", clockBeforTime, "clockPostpone",
				clockPostpone, "clockState", clockState, "clockIsEnd", clockIsEnd, "clockRepeatDate",
				clockRepeatDate, "clockSourceType", clockSourceType, "clockAID", clockAID, "clockRemark",
				clockRemark, "clockRemark1", clockRemark1));
	}

	/** 这个 clockSchID 的闹钟条数 */
	public int CheckClockIDData(int clockSchID) {
		return intOf("select count(*) from EveryClockTable where clockSchID=?", clockSchID);
	}

	public void deleteEveryClock(int clockSchID) {
		exec("delete from EveryClockTable where clockSchID=?", clockSchID);
	}

	/** 日程上传后闹钟跟着换 id（本地 id → 服务器 id） */
	public void UpdateClockSchID(String oldSchID, String newSchID) {
		// Both ids are bound as the given strings; other columns of the alarm rows stay as they
		// are.
		exec("update EveryClockTable set clockSchID=? where clockSchID=?", newSchID, oldSchID);
	}

	public void UpdateClockRepID(String oldRepID, String newRepID) {
		exec("update EveryClockTable set clockRepID=? where clockRepID=?", newRepID, oldRepID);
	}

	// ------------------------------------------------------------------ CLCategoryTable（日程分类）

	/**
	 * 分类。ctgDesc 是分类的编号：日程的 schColorType、重复的 repColorType 存的就是它
	 * （1 生日，2~7 用户分类）；TagCommandBean.ctgId 也填这个编号。
	 */
	public void insertTagIntenetData(int ctgId, String ctgText, int ctgOrder, String ctgColor, int ctgUpdateState,
			int ctgType, String ctgDesc, String ctgCount) {
		// REPLACE makes a repeated download overwrite a row that clashes on a unique key instead
		// of failing or duplicating it.
		db().insertWithOnConflict("CLCategoryTable", null, values("ctgId", ctgId, "ctgText", ctgText, "ctgOrder",
				ctgOrder, "ctgColor", ctgColor, "ctgUpdateState", ctgUpdateState, "ctgType", ctgType, "ctgDesc",
				ctgDesc, "ctgCount", ctgCount), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 分类列表（按 ctgOrder）：-3 系统分类（ctgType=0），0、11 用户分类（ctgType=1），其他值全部。
	 */
	public List<TagCommandBean> QueryTagData(int type) {
		String where = "ctgUpdateState!=3";
		if (type == -3) {
			where += " and ctgType=0";
		} else if (type == 0 || type == 11) {
			where += " and ctgType=1";
		}
		List<TagCommandBean> list = new ArrayList<TagCommandBean>();
		for (Map<String, String> map : rows("select * from CLCategoryTable where " + where
				+ " order by ctgOrder asc,ctgId asc")) {
			TagCommandBean bean = new TagCommandBean();
			// Both ctgId and ctgDesc of the bean come from the ctgDesc column, so callers work
			// with the category number throughout and the table's own ctgId stays internal.
			bean.ctgId = map.get("ctgDesc");
			bean.ctgDesc = map.get("ctgDesc");
			bean.ctgText = map.get("ctgText");
			list.add(bean);
		}
		return list;
	}

	/** 编号为 ctgDesc 的分类；没有时 ctgText 为 "" */
	public Map<String, String> QueryTagNameData(int ctgDesc) {
		// A missing category yields a small map with ctgText "" and the requested number, so
		// callers can still show an empty name.
		Map<String, String> map = row("select * from CLCategoryTable where ctgDesc=?", ctgDesc);
		if (map == null) {
			map = new HashMap<String, String>();
			map.put("ctgText", "");
			map.put("ctgDesc", String.valueOf(ctgDesc));
		}
		return map;
	}

	/** 分类的同步状态 */
	public int getCalenderTypestate(String ctgDesc) {
		// 0 for both a synced and an unknown category.
		return intOf("select ctgUpdateState from CLCategoryTable where ctgDesc=?", ctgDesc);
	}

	/** 排序后保存顺序、名称和同步状态 */
	public void updateClanderTyeOrderId(int ctgOrder, String ctgDesc, String ctgText, int ctgUpdateState) {
		// The state is written as the caller gives it, not through changed().
		exec("update CLCategoryTable set ctgOrder=?,ctgText=?,ctgUpdateState=? where ctgDesc=?", ctgOrder,
				str(ctgText), ctgUpdateState, ctgDesc);
	}

	public void updateCalenderTypeName(String ctgDesc, String ctgText) {
		exec("update CLCategoryTable set ctgText=?,ctgUpdateState=" + changed("ctgUpdateState")
				+ " where ctgDesc=?", str(ctgText), ctgDesc);
	}

	// ------------------------------------------------------------------ 农历、节假日、签到积分

	private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
			"九月", "十月", "冬月", "腊月"};
	/**
	 * Index d - 1 names day d of a lunar month; parseLunarMonthDay matches text against these
	 * names.
	 */
	private static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
			"初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
			"廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

	/**
	 * Trims and reads the first ten characters, so a full timestamp parses as its date;
	 * non-lenient parsing rejects values such as month 13, and a short or null string returns
	 * null.
	 */
	private static Date parseDay(String ymd) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			f.setLenient(false);
			// Any parsing failure, including a string shorter than ten characters, ends in the
			// catch below.
			return f.parse(ymd.trim().substring(0, 10));
		} catch (Exception e) {
			return null;
		}
	}

	private static String formatDay(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** 公历日期的农历：{年, 月, 日, 是否闰月}（农历表，与月视图的 CalendarChange 相同）；超出表的范围为 null */
	private static int[] toLunar(Date solar) {
		Calendar c = Calendar.getInstance();
		c.setTime(solar);
		// Calendar.MONTH is zero-based, hence the +1 before passing year, month and day to
		// CalendarChange.
		return CalendarChange.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	/** 农历年月日（非闰月）对应的公历日期；这一月没有这一天时为 null */
	private static Date toSolar(int lunarYear, int month, int day) {
		int[] ymd = CalendarChange.lunarToSolar(lunarYear, month, day);
		// The parts are zero-padded and re-parsed, so the result is a Date at local midnight,
		// comparable with parseDay(day(0)).
		return ymd == null ? null : parseDay(ymd[0] + "-" + two(ymd[1]) + "-" + two(ymd[2]));
	}

	private static String lunarText(int month, int day, boolean leap) {
		// A month or day out of range gives "" instead of an index error.
		if (month < 1 || month > 12 || day < 1 || day > 30) {
			return "";
		}
		return (leap ? "闰" : "") + LUNAR_MONTHS[month - 1] + LUNAR_DAYS[day - 1];
	}

	/** 农历月日：接受 "MM-dd"、"M月d日" 或 "正月初五" 这样的写法；认不出时为 null */
	private static int[] parseLunarMonthDay(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		// Named form first: the first month name found in the text, then a day name that must
		// follow it directly, so "正月初五" gives {1, 5}.
		for (int m = 12; m >= 1; m--) {
			int i = s.indexOf(LUNAR_MONTHS[m - 1]);
			if (i >= 0) {
				String rest = s.substring(i + LUNAR_MONTHS[m - 1].length());
				for (int d = 30; d >= 1; d--) {
					if (rest.startsWith(LUNAR_DAYS[d - 1])) {
						return new int[]{m, d};
					}
				}
			}
		}
		// Otherwise the runs of digits are split out and the last two taken as month and day, so
		// "03-05" and "3月5日" both give {3, 5} and a leading year is ignored; a month above 12 or a
		// day above 30 gives null.
		String[] parts = s.replaceAll("[^0-9]+", " ").trim().split(" ");
		if (parts.length >= 2) {
			int m = toInt(parts[parts.length - 2]);
			int d = toInt(parts[parts.length - 1]);
			if (m >= 1 && m <= 12 && d >= 1 && d <= 30) {
				return new int[]{m, d};
			}
		}
		return null;
	}

	/** 农历月日在公历 fromYear 年及以后的各次日期（由近到远） */
	private static List<Date> lunarOccurrences(int month, int day, int fromYear, int count) {
		List<Date> list = new ArrayList<Date>();
		// Starts one lunar year early because a lunar date late in year y - 1 can fall early in
		// solar year fromYear; dates before fromYear are dropped, and the loop ends after count
		// dates or count + 3 lunar years.
		for (int y = fromYear - 1; y <= fromYear + count + 1 && list.size() < count; y++) {
			Date date = toSolar(y, month, day);
			// A 30th the lunar month lacks falls back to the 29th.
			if (date == null && day == 30) {
				date = toSolar(y, month, 29);
			}
			if (date != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				if (c.get(Calendar.YEAR) >= fromYear) {
					list.add(date);
				}
			}
		}
		return list;
	}

	/**
	 * type 0：公历日期 "yyyy-MM-dd" 的农历，lunarCalendar 如 "三月初五"；
	 * type 1：农历月日（"正月初五" 或 "MM-dd"）今天以后最近的一次，calendar/solarDate 为公历日期。
	 * 键：calendar、solarDate、lunarCalendar、lunarYear、lunarMonth、lunarDay、lunar（农历 "MM-dd"）。
	 */
	public Map<String, String> queryLunartoSolarList(String date, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lunarCalendar", "");
		map.put("calendar", "");
		map.put("solarDate", "");
		try {
			Date solar = null;
			if (type == 1) {
				int[] md = parseLunarMonthDay(date);
				if (md != null) {
					// The occurrences from this solar year are scanned in order and the first on
					// or after today's midnight is taken, so today itself counts; with none the
					// map keeps its empty values.
					Date today = parseDay(day(0));
					Calendar c = Calendar.getInstance();
					for (Date d : lunarOccurrences(md[0], md[1], c.get(Calendar.YEAR), 3)) {
						if (!d.before(today)) {
							solar = d;
							break;
						}
					}
				}
			} else {
				solar = date == null ? null : parseDay(date);
			}
			if (solar != null) {
				// The lunar fields are recomputed from the chosen solar date; toLunar returns null
				// outside its table, and the dereference below then throws into the catch after
				// calendar and solarDate are filled, leaving lunarCalendar "".
				int[] lunar = toLunar(solar);
				map.put("calendar", formatDay(solar));
				map.put("solarDate", formatDay(solar));
				map.put("lunarYear", String.valueOf(lunar[0]));
				map.put("lunarMonth", String.valueOf(lunar[1]));
				map.put("lunarDay", String.valueOf(lunar[2]));
				map.put("lunar", two(lunar[1]) + "-" + two(lunar[2]));
				map.put("lunarCalendar", lunarText(lunar[1], lunar[2], lunar[3] == 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** 农历月日（"正月初五" 或 "MM-dd"）从今年起的三次公历日期，键 calendar，由近到远 */
	public List<Map<String, String>> queryNearLunartoSolarList(String lunarMonthDay) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		int[] md = parseLunarMonthDay(lunarMonthDay);
		if (md == null) {
			return list;
		}
		// Up to three dates, fewer when the table runs out; lunarCalendar is built from the parsed
		// month and day and is not marked as a leap month.
		for (Date d : lunarOccurrences(md[0], md[1], Calendar.getInstance().get(Calendar.YEAR), 3)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("calendar", formatDay(d));
			map.put("lunarCalendar", lunarText(md[0], md[1], false));
			list.add(map);
		}
		return list;
	}

	/** 节假日表里的调休：1 放假（休），2 补班（班），不在表里为 "" */
	public String queryISNOTHOLIDAY(String date) {
		Map<String, String> map = row("select isno from HolidayTable where calender=?", date);
		if (map == null) {
			return "";
		}
		// Any isno other than "1", including NULL read as "", reports "2".
		return "1".equals(map.get("isno")) ? "1" : "2";
	}

	/** 节假日表的全部行（calender、isno、LUNAR_HOLIDAY），月视图显示节日名 */
	public List<Map<String, String>> queryNOTHOLIDAYs() {
		return rows("select * from HolidayTable order by calender asc");
	}

	/**
	 * 从 date 起 60 天（type 为 0 时 31 天）每天是否休息：isno "0" 工作日，"1" 休息日。
	 * 周末休息、周一到周五工作，节假日表里的调休优先。键 calender、isno、LUNAR_HOLIDAY。
	 */
	public List<Map<String, String>> queryNOTHOLIDAY(String date, int type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Date start = parseDay(date);
		if (start == null) {
			return list;
		}
		Map<String, Map<String, String>> table = new HashMap<String, Map<String, String>>();
		// Holidays from the start date on are loaded once into a map keyed by date text, so the
		// loop does lookups instead of a query per day; keys must be yyyy-MM-dd to match
		// formatDay.
		for (Map<String, String> map : rows("select * from HolidayTable where calender>=?", formatDay(start))) {
			table.put(map.get("calender"), map);
		}
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		int days = type == 0 ? 31 : 60;
		for (int i = 0; i < days; i++) {
			String ymd = formatDay(c.getTime());
			Map<String, String> map = new HashMap<String, String>();
			map.put("calender", ymd);
			Map<String, String> holiday = table.get(ymd);
			if (holiday != null) {
				// Table entries override the weekday rule: a weekend day whose isno is not "1" is
				// reported as a working day.
				map.put("isno", "1".equals(holiday.get("isno")) ? "1" : "0");
				map.put("LUNAR_HOLIDAY", holiday.get("LUNAR_HOLIDAY"));
			} else {
				int dow = c.get(Calendar.DAY_OF_WEEK);
				map.put("isno", dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? "1" : "0");
				map.put("LUNAR_HOLIDAY", "");
			}
			list.add(map);
			// Calendar.add steps over month and year ends.
			c.add(Calendar.DATE, 1);
		}
		return list;
	}

	/** 某天签到的积分：节日表 CLAdsTable 里有这一天时用它的 adsScore，否则 1 分 */
	public int queryCLAdsTableJifen(String date) {
		Map<String, String> map = row("select adsScore from CLAdsTable where adsDate=?", date);
		// A row whose adsScore is not numeric gives 0 through toInt, not the default 1.
		return map == null ? 1 : toInt(map.get("adsScore"));
	}

	/** 今天签到的积分 */
	public String todayJifen() {
		return String.valueOf(queryCLAdsTableJifen(day(0)));
	}

	// ------------------------------------------------------------------ 清单：NoteTitleTable / NoteDetailTable / NoteTypeTable

	private static final String NT = "NoteTitleTable";
	private static final String ND = "NoteDetailTable";
	private static final String NTY = "NoteTypeTable";

	/** 带 boolean 的 *State 方法：true 按 id 找行，false 按 titleId 找行 */
	private static String keyColumn(boolean byId) {
		return byId ? "id" : "titleId";
	}

	/** 新的本地行（id 为负数）记为新建(1)，服务器来的行记为已同步(0) */
	private static int stateForId(int id) {
		// 0 counts as a server row, so only negative ids are stored as new.
		return id < 0 ? 1 : 0;
	}

	// 清单标题

	public int getTiMinId() {
		return minLocalId(NT, "id", null);
	}

	/** 保存清单标题（同一用户同一 titleId 的旧行被替换） */
	public void saveNoteTitleData(NoteTitleDetailBean.TDelListBean bean) {
		ContentValues cv = beanValues(NT, bean);
		// The state comes from the id, overriding any updateState on the bean: negative ids become
		// 1, others 0.
		cv.put("updateState", stateForId(bean.id));
		SQLiteDatabase db = db();
		// Delete and insert share one transaction; if the insert throws, endTransaction without
		// success rolls the delete back and the old row remains.
		db.beginTransaction();
		try {
			db.delete(NT, "titleId=? and uid=?", args(bean.titleId, bean.uid));
			db.insertOrThrow(NT, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** pending 为 true：待上传的（updateState 1、2、3）；否则未删除的全部 */
	public List<NoteTitleDetailBean.TDelListBean> getAllNoteTitlesData(String uid, boolean pending) {
		// pending selects the upload list, deleted rows included; otherwise deleted rows are
		// hidden. Rows sort by orderId, then most recent localTimes first.
		return beans(NoteTitleDetailBean.TDelListBean.class, "select * from " + NT + " where uid=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3")
				+ " order by orderId asc,localTimes desc", uid);
	}

	/** 归档（filed "1"）或未归档（"0"）的清单，最近用过的在前 */
	public ArrayList<NoteTitleDetailBean.TDelListBean> getFiledNoteTitlesData(String uid, String filed) {
		return new ArrayList<NoteTitleDetailBean.TDelListBean>(beans(NoteTitleDetailBean.TDelListBean.class,
				"select * from " + NT + " where uid=? and filed=? and updateState!=3 order by localTimes desc",
				uid, filed));
	}

	/** 同上，且属于分类 localId（remark1；localId 为空时不限） */
	public ArrayList<NoteTitleDetailBean.TDelListBean> getFiledNoteTitlesTypeData(String uid, String filed,
			String localId) {
		// An empty localId falls back to every category.
		if (localId == null || localId.length() == 0) {
			return getFiledNoteTitlesData(uid, filed);
		}
		return new ArrayList<NoteTitleDetailBean.TDelListBean>(beans(NoteTitleDetailBean.TDelListBean.class,
				"select * from " + NT + " where uid=? and filed=? and remark1=? and updateState!=3 order by localTimes desc",
				uid, filed, localId));
	}

	public List<NoteTitleDetailBean.TDelListBean> getFiledNoteTitlesTypeDataDialog(String uid, String filed,
			String localId) {
		return getFiledNoteTitlesTypeData(uid, filed, localId);
	}

	/** 一个清单标题；没有时返回字段都为空的 bean（titles 为 null） */
	public NoteTitleDetailBean.TDelListBean getOneNoteTitlesData(String uid, String titleId, boolean live) {
		// The user's own row sorts first because (uid=?) is 1 for it; live skips deleted rows.
		Map<String, String> map = row("select * from " + NT + " where titleId=?"
				+ (live ? " and updateState!=3" : "") + " order by (uid=?) desc", titleId, uid);
		if (map == null) {
			// With no match, any row with this titleId is taken, lowest updateState first and
			// deleted rows included.
			map = row("select * from " + NT + " where titleId=? order by updateState asc", titleId);
		}
		return map == null ? new NoteTitleDetailBean.TDelListBean()
				: toBean(map, NoteTitleDetailBean.TDelListBean.class);
	}

	public int getNoteTitleState(String titleId, String uid) {
		return intOf("select updateState from " + NT + " where titleId=? and uid=?", titleId, uid);
	}

	public void updateNoteTitleState(String key, String uid, int state, boolean byId) {
		// byId picks whether key is compared with id or titleId; the state is written as given.
		exec("update " + NT + " set updateState=? where " + keyColumn(byId) + "=? and uid=?", state, key, uid);
	}

	/** 上传成功：本地 id 换成服务器 id */
	public void updateNoteTitleId(int oldId, int newId, String uid) {
		exec("update " + NT + " set id=? where id=? and uid=?", newId, oldId, uid);
	}

	/**
	 * Caller's values come first, then titleId and uid; the state goes through changed(), so a new
	 * list (1) stays new and a synced one becomes 2.
	 */
	private void updateTitle(String titleId, String uid, String set, Object... values) {
		Object[] bind = new Object[values.length + 2];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = titleId;
		bind[values.length + 1] = uid;
		exec("update " + NT + " set " + set + ",updateState=" + changed("updateState")
				+ " where titleId=? and uid=?", bind);
	}

	/**
	 * Like updateTitle but matches the rows of every user with this titleId.
	 */
	private void updateTitleAnyUser(String titleId, String set, Object... values) {
		Object[] bind = new Object[values.length + 1];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = titleId;
		exec("update " + NT + " set " + set + ",updateState=" + changed("updateState") + " where titleId=?",
				bind);
	}

	public void updateNoteTitle(String titleId, String uid, String titles, boolean isNewList) {
		// changeTime is taken from now().
		updateTitle(titleId, uid, "titles=?,changeTime=?", str(titles), now());
	}

	public void updateNoteTitleImage(String titleId, String uid, String imgPath, boolean isNewList) {
		updateTitle(titleId, uid, "imgPath=?,changeTime=?", str(imgPath), now());
	}

	/** 是否设置了标题图片 */
	public boolean getNoteTitleImage(String uid, String titleId) {
		// NULL and "" both count as no image.
		return strOf("select imgPath from " + NT + " where titleId=? and uid=?", titleId, uid).length() > 0;
	}

	/** 清单图标（ltype）和可复制标记（copys） */
	public void updateNoteTitleIconCopy(Integer ltype, String copys, String titleId, String uid,
			boolean isNewList) {
		// A null ltype is stored as 0.
		updateTitle(titleId, uid, "ltype=?,copys=?", ltype == null ? 0 : ltype, str(copys));
	}

	/** 标题栏显示状态记在 remark（"0" 显示标题输入框，"1" 不显示） */
	public void updateNoteIsTitle(String titleId, String uid, String remark) {
		updateTitle(titleId, uid, "remark=?", str(remark));
	}

	/** 清单样式（0 普通，4 带序号等）记在 styles；remark1 是所属分类 */
	public void setNoteStyle(String titleId, String uid, int style, boolean isNewList) {
		updateTitle(titleId, uid, "styles=?", style);
	}

	/** 分享人数等 */
	public void updateNoteTitleNums(String titleId, String uid, Object nums) {
		exec("update " + NT + " set nums=? where titleId=? and uid=?", str(nums), titleId, uid);
	}

	/** 底色（remark5）和文字颜色（remark6） */
	public void updateNoteTitleColor(String titleId, String colorBackground, String colorWord) {
		updateTitleAnyUser(titleId, "remark5=?,remark6=?", str(colorBackground), str(colorWord));
	}

	/** 公开(1)/私密(0) */
	public void updateNoteTitleOpenState(String uid, String titleId, int openState) {
		updateTitle(titleId, uid, "openState=?", openState);
	}

	/** 归档(1)/取消归档(0) */
	public void updateNoteTitleFiled(String titleId, int uid, int filed) {
		// uid and filed arrive as ints and are bound as text, as the other title queries bind
		// them.
		updateTitle(titleId, String.valueOf(uid), "filed=?", String.valueOf(filed));
	}

	/** 改所属分类（remark1 = 分类的 styleId/localId） */
	public void updateNoteChildType(String titleId, int styleId) {
		updateTitleAnyUser(titleId, "remark1=?", String.valueOf(styleId));
	}

	/** 未指定清单时：把分类 styleId 下的清单归到默认分类 0 */
	public void updateNoteChildType(int styleId) {
		// Every title of that category, for every user, is moved to category "0" and marked
		// changed.
		exec("update " + NT + " set remark1=?,updateState=" + changed("updateState") + " where remark1=?", "0", String.valueOf(styleId));
	}

	/** 排序：把 localTimes 改成给定时间 */
	public void updateNoteTitleSort(String localTimes, String titleId) {
		// Local ordering only: updateState is not touched, so the new order is not uploaded.
		exec("update " + NT + " set localTimes=? where titleId=?", str(localTimes), titleId);
	}

	/** 打开过清单，记下最近使用时间 */
	public void updateNoteTitleLocalTimes(String titleId, String localTimes) {
		exec("update " + NT + " set localTimes=? where titleId=?", str(localTimes), titleId);
	}

	public String getNoteTitleChangeTime(String titleId) {
		return strOf("select changeTime from " + NT + " where titleId=?", titleId);
	}

	/** 有新留言：other1 = "1"，并记下修改时间 */
	public void updateNoteTitleOther1(String titleId, String uid, String changeTime) {
		exec("update " + NT + " set other1='1',changeTime=? where titleId=?", str(changeTime), titleId);
	}

	/** 看过留言：other1 = "0" */
	public void updateNoteTitleother1(int uid, String titleId) {
		exec("update " + NT + " set other1='0' where titleId=? and uid=?", titleId, uid);
	}

	public boolean getNoteTitleother1(String titleId) {
		return "1".equals(strOf("select other1 from " + NT + " where titleId=?", titleId));
	}

	/** 是否已有购物清单（titleId "1"） */
	public boolean getNoteTitleBuyNote(String uid) {
		return intOf("select count(*) from " + NT + " where titleId='1' and uid=? and updateState!=3", uid) > 0;
	}

	/** 复制清单：新 titleId，连同明细，都记为新建 */
	public void copyNoteTitleData(String uid, String titleId) {
		Map<String, String> title = row("select * from " + NT + " where titleId=? and uid=?", titleId, uid);
		if (title == null) {
			return;
		}
		String newTitleId = String.valueOf(System.currentTimeMillis());
		NoteTitleDetailBean.TDelListBean bean = toBean(title, NoteTitleDetailBean.TDelListBean.class);
		// getTiMinId is at most 0, so the copy's id is negative and saveNoteTitleData stores it as
		// new.
		bean.id = getTiMinId() - 1;
		bean.titleId = newTitleId;
		bean.createTime = now();
		bean.changeTime = now();
		bean.localTimes = now();
		saveNoteTitleData(bean);
		// Items are read by the source titleId, deleted ones excluded, and saved under the new
		// titleId; getMinId is called again for each item because the previous save lowered the
		// minimum.
		for (NoteTitleDetailBean.ListBean detail : getTitleNoteDetailData(uid, titleId, false)) {
			detail.id = getMinId() - 1;
			detail.titleId = newTitleId;
			detail.createTime = now();
			detail.changetime = now();
			saveNoteDetailData(detail);
		}
	}

	/** 删除清单：没上传过或 isNewList 时直接删（连同明细），否则记为已删除 */
	public void deleteNoteTitle(String titleId, String uid, boolean isNewList) {
		deleteTitle("titleId", titleId, uid, isNewList);
	}

	/** 按 id 删除清单：physical 为 true（服务器已删除）或本地行时直接删 */
	public void deleteNoteTitleData(int id, String uid, boolean physical) {
		deleteTitle("id", id, uid, physical);
	}

	/** 按 titleId 删除清单 */
	public void deleteNoteTitleData(String titleId, String uid, boolean physical) {
		deleteTitle("titleId", titleId, uid, physical);
	}

	private void deleteTitle(String column, Object key, String uid, boolean physical) {
		Map<String, String> title = row("select id,titleId from " + NT + " where " + column + "=? and uid=?", key,
				uid);
		if (title == null) {
			return;
		}
		String titleId = title.get("titleId");
		// A physical request or a never-uploaded title (negative id) removes the row together with
		// all its items.
		if (physical || toInt(title.get("id")) < 0) {
			exec("delete from " + NT + " where " + column + "=? and uid=?", key, uid);
			exec("delete from " + ND + " where titleId=? and uid=?", titleId, uid);
		} else {
			exec("update " + NT + " set updateState=3,changeTime=? where " + column + "=? and uid=?", now(), key,
					uid);
			// Otherwise the title is flagged 3, items that exist only locally are dropped, and the
			// remaining items are flagged 3 for upload.
			exec("delete from " + ND + " where titleId=? and uid=? and id<0", titleId, uid);
			exec("update " + ND + " set updateState=3 where titleId=? and uid=?", titleId, uid);
		}
	}

	/** 服务器通知删除（下载回复的 delList）：type 1 清单标题，2 明细；dataId 为服务器 id */
	public void deleteNote(Object type, Object dataId) {
		// type is compared as text, so 1 and "1" both mean a title; its titleId is read before the
		// row is deleted so the items can still be found.
		if ("1".equals(str(type))) {
			String titleId = strOf("select titleId from " + NT + " where id=?", dataId);
			exec("delete from " + NT + " where id=?", dataId);
			if (titleId.length() > 0) {
				exec("delete from " + ND + " where titleId=?", titleId);
			}
		} else {
			exec("delete from " + ND + " where id=?", dataId);
		}
	}

	/** 登录后把本机（游客）的清单、分类、日程清单记到这个用户名下 */
	public void updateNoteSate(String uid) {
		// No where clause: every row in the four tables is given this uid, whoever it belonged to.
		exec("update " + NT + " set uid=?", uid);
		exec("update " + ND + " set uid=?", uid);
		exec("update " + NTY + " set uid=?", uid);
		exec("update CalenderNoteTable set uid=?", uid);
	}

	// 清单明细

	public int getMinId() {
		return minLocalId(ND, "id", null);
	}

	/** 保存清单明细（同 id 的旧行被替换） */
	public void saveNoteDetailData(NoteTitleDetailBean.ListBean bean) {
		// Same replace-inside-a-transaction as the title save, keyed by id and uid.
		ContentValues cv = beanValues(ND, bean);
		cv.put("updateState", stateForId(bean.id));
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.delete(ND, "id=? and uid=?", args(bean.id, bean.uid));
			db.insertOrThrow(ND, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<NoteTitleDetailBean.ListBean> getAllNoteDetailData(String uid, boolean pending) {
		return beans(NoteTitleDetailBean.ListBean.class, "select * from " + ND + " where uid=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by titleId,orderId asc", uid);
	}

	/** 一个清单的明细，按 orderId；pending 为 true 时只要待上传的 */
	public List<NoteTitleDetailBean.ListBean> getTitleNoteDetailData(String uid, String titleId, boolean pending) {
		return beans(NoteTitleDetailBean.ListBean.class, "select * from " + ND + " where titleId=? and uid=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by orderId asc,id asc",
				titleId, uid);
	}

	/** 第一条明细的内容（没有标题的清单用它显示） */
	public String getNoteTitleDetailContent(String uid, String titleId) {
		// Empty contents are skipped, so the first non-empty item by position is returned, or ""
		// if none.
		return strOf("select contents from " + ND + " where titleId=? and uid=? and updateState!=3"
				+ " and contents!='' order by orderId asc,id asc", titleId, uid);
	}

	/** 已完成（endstate 1）的明细条数 */
	public int getNoteDetailEndstateNums(String titleId, String uid) {
		return getNoteDetailEndstateNums(titleId, uid, 1);
	}

	/** endstate 为给定值的明细条数 */
	public int getNoteDetailEndstateNums(String titleId, String uid, int endstate) {
		return intOf("select count(*) from " + ND + " where titleId=? and uid=? and endstate=? and updateState!=3",
				titleId, uid, endstate);
	}

	public int getNoteTitleDetailState(String titleId, String uid, int id) {
		return intOf("select updateState from " + ND + " where id=? and uid=?", id, uid);
	}

	/** byId 为 true 时按 id；titleId 不用于查找 */
	public void updateNoteTitleDetailState(String titleId, int id, String uid, int state, boolean byId) {
		exec("update " + ND + " set updateState=? where id=? and uid=?", state, id, uid);
	}

	/** 一个清单的全部明细设为同一同步状态 */
	public void updateNoteTitleDetailState(String titleId, String uid, int state) {
		exec("update " + ND + " set updateState=? where titleId=? and uid=?", state, titleId, uid);
	}

	public void updateNoteDetailId(int oldId, int newId, String uid) {
		exec("update " + ND + " set id=? where id=? and uid=?", newId, oldId, uid);
	}

	private void updateDetail(int id, String uid, String set, Object... values) {
		Object[] bind = new Object[values.length + 2];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = id;
		bind[values.length + 1] = uid;
		exec("update " + ND + " set " + set + ",updateState=" + changed("updateState") + " where id=? and uid=?",
				bind);
	}

	public void updateNoteDetail(int id, String titleId, String uid, String contents, String changetime,
			boolean isNewList) {
		updateDetail(id, uid, "contents=?,changetime=?", str(contents), now());
	}

	public void updateNoteContentAndOrder(String titleId, String uid, int id, int orderId, String contents) {
		updateDetail(id, uid, "orderId=?,contents=?,changetime=?", orderId, str(contents), now());
	}

	/** endstate：0 未完成，1 完成，2 放弃 */
	public void updateNoteDetailEndstate(int id, int endstate, String titleId, String uid, boolean isNewList) {
		updateDetail(id, uid, "endstate=?,changetime=?", endstate, now());
	}

	public void updateNoteDetailOrderId(int orderId, int id, String titleId, String uid, boolean isNewList) {
		updateDetail(id, uid, "orderId=?", orderId);
	}

	/** 按现有顺序把清单的明细重新编号为 1、2、3… */
	public void updateNoteDetailOrderId(String titleId, String uid) {
		// Renumbers the live items 1, 2, 3 in their current order with one update per row, each
		// marked changed; items flagged deleted keep their orderId.
		int order = 1;
		for (Map<String, String> map : rows("select id from " + ND + " where titleId=? and uid=? and updateState!=3"
				+ " order by orderId asc,id asc", titleId, uid)) {
			updateDetail(toInt(map.get("id")), uid, "orderId=?", order++);
		}
	}

	/** 明细的文字颜色（remark3）和底色（remark4） */
	public void updateNoteDetailColor(String titleId, int id, String color, String color2) {
		// Matched by id and titleId, without uid.
		exec("update " + ND + " set remark3=?,remark4=?,updateState=" + changed("updateState")
				+ " where id=? and titleId=?", str(color), str(color2), id, titleId);
	}

	/** 服务器下发的勾选状态 */
	public void updateNoteChildState(String titleId, int id, String endstate) {
		// A value from the server: the sync state is left alone so the change is not sent back.
		exec("update " + ND + " set endstate=? where id=? and titleId=?", toInt(str(endstate)), id, titleId);
	}

	/** 删除明细：isNewList 或本地行时直接删，否则记为已删除 */
	public void deleteNoteDetail(int id, String titleId, String uid, boolean isNewList) {
		// Items of a list never sent, or local items, are deleted; others are flagged 3 so the
		// deletion is uploaded.
		if (isNewList || id < 0) {
			exec("delete from " + ND + " where id=? and uid=?", id, uid);
		} else {
			exec("update " + ND + " set updateState=3,changetime=? where id=? and uid=?", now(), id, uid);
		}
	}

	/** 按 id 删除明细：physical 为 true（服务器已删除）或本地行时直接删 */
	public void deleteNoteTitledetailData(int id, String uid, boolean physical) {
		deleteNoteDetail(id, null, uid, physical);
	}

	// 清单分类

	/** 保存分类（同一用户同一 localId 的旧行被替换） */
	public void saveNoteTypeData(NoteTypeBean.ListBean bean) {
		ContentValues cv = beanValues(NTY, bean);
		// Only positive ids count as synced here, so id 0 is stored as new (1), unlike stateForId.
		cv.put("updateState", bean.id > 0 ? 0 : 1);
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// The replaced row is found by localId and uid rather than id.
			db.delete(NTY, "localId=? and uid=?", args(bean.localId, bean.uid));
			db.insertOrThrow(NTY, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<NoteTypeBean.ListBean> getAllNoteTypeData(String uid, boolean pending) {
		return beans(NoteTypeBean.ListBean.class, "select * from " + NTY + " where uid=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by orderId asc,localId asc", uid);
	}

	public int getNoteTypestate(String uid, int localId) {
		return intOf("select updateState from " + NTY + " where uid=? and localId=?", uid, localId);
	}

	public void updateNoteTypeState(int localId, int state) {
		// Matches localId across every user.
		exec("update " + NTY + " set updateState=? where localId=?", state, localId);
	}

	/** 两个分类交换顺序：localId1 取 orderId1，localId2 取 orderId2 */
	public void updateNoteTyeOrderId(int localId1, int localId2, int orderId1, int orderId2) {
		// Both rows are marked changed so the swapped order is uploaded.
		exec("update " + NTY + " set orderId=?,updateState=" + changed("updateState") + " where localId=?",
				orderId1, localId1);
		exec("update " + NTY + " set orderId=?,updateState=" + changed("updateState") + " where localId=?",
				orderId2, localId2);
	}

	/** 排序后保存顺序、名称和同步状态 */
	public void updateNoteTyeOrderId(int orderId, int localId, String uid, String content, int state) {
		// The state is written as given and changeTime is stamped.
		exec("update " + NTY + " set orderId=?,content=?,updateState=?,changeTime=? where localId=? and uid=?",
				orderId, str(content), state, now(), localId, uid);
	}

	public void updateNoteTypeName(String localId, String content) {
		exec("update " + NTY + " set content=?,changeTime=?,updateState=" + changed("updateState")
				+ " where localId=?", str(content), now(), localId);
	}

	// ------------------------------------------------------------------ NoteLYTable（清单留言）

	/** 保存留言（同 id 替换），downTime 为这次下载的时间 */
	public void insertNoteLYData(NoteLYBean.PageBean.ItemsBean bean, String downTime) {
		// downTime records this download for getOneNoteLYDataDownTime, isNew 1 flags the message
		// unseen, and a clash on a unique key replaces the earlier copy, setting it unseen again.
		ContentValues cv = beanValues("NoteLYTable", bean);
		cv.put("downTime", str(downTime));
		cv.put("isNew", 1);
		db().insertWithOnConflict("NoteLYTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 一个清单的留言；where 为调用者给的附加条件（如 "cId = 0"） */
	public List<NoteLYBean.PageBean.ItemsBean> getAllNoteLYData(String titleId, String where) {
		// where is appended after "and" as given, so it must be a condition on NoteLYTable
		// columns; null or blank adds nothing.
		return beans(NoteLYBean.PageBean.ItemsBean.class, "select * from NoteLYTable where titleId=?"
				+ (where == null || where.trim().length() == 0 ? "" : " and " + where) + " order by changeTime asc",
				titleId);
	}

	/** 这个清单留言最近一次的下载时间，没有时为 "" */
	public String getOneNoteLYDataDownTime(String titleId) {
		// max compares the texts, which follows time order as long as the times share one
		// fixed-width format.
		return strOf("select max(downTime) from NoteLYTable where titleId=?", titleId);
	}

	/** 留言（cId）的新留言标记 */
	public void updateAllNoteLYDataIsNew(String titleId, int cId, int isNew) {
		exec("update NoteLYTable set isNew=? where titleId=? and cId=?", isNew, titleId, cId);
	}

	public void deleteLY(int id) {
		// Removes the row with this id and the rows whose cId equals it.
		exec("delete from NoteLYTable where id=? or cId=?", id, id);
	}

	// ------------------------------------------------------------------ CalenderNoteTable（日程所带的清单）

	private static final String CN = "CalenderNoteTable";

	public int getCalenderMinId() {
		return minLocalId(CN, "id", null);
	}

	/** 保存日程清单的一条（同 id 替换） */
	public void saveCalederNoteDetailData(CalenderNoteBean.PageBean.ItemsBean bean) {
		ContentValues cv = beanValues(CN, bean);
		cv.put("updateState", stateForId(bean.id));
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// Replaced by id alone, with no uid in the key.
			db.delete(CN, "id=?", args(bean.id));
			db.insertOrThrow(CN, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<CalenderNoteBean.PageBean.ItemsBean> getCalenderNoteDetailData(String uid, String titleId,
			boolean pending) {
		return beans(CalenderNoteBean.PageBean.ItemsBean.class, "select * from " + CN + " where titleId=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by orderId asc,id asc", titleId);
	}

	public List<CalenderNoteBean.PageBean.ItemsBean> getAllCalenderNoteDetailData(String uid, boolean pending) {
		return beans(CalenderNoteBean.PageBean.ItemsBean.class, "select * from " + CN + " where uid=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by titleId,orderId asc", uid);
	}

	public int getCalenderNoteDetailState(String titleId, String uid, int id) {
		return intOf("select updateState from " + CN + " where id=?", id);
	}

	public void updateCalenderNoteDetailState(String titleId, Object id, String uid, int state, boolean byId) {
		exec("update " + CN + " set updateState=? where id=?", state, id);
	}

	public void updateCalenderNoteDetailId(Object oldId, Object newId, String uid) {
		exec("update " + CN + " set id=? where id=?", newId, oldId);
	}

	public void updateCalenderNoteDetailEndstate(Object id, Integer endstate, String titleId, String uid,
			boolean isNew) {
		// A null endstate becomes 0 and the id is bound as text; the state goes through changed().
		exec("update " + CN + " set endstate=?,changeTime=?,updateState=" + changed("updateState")
				+ " where id=?", endstate == null ? 0 : endstate, now(), str(id));
	}

	/** 删除日程清单的一条：isNew 或本地行时直接删，否则记为已删除 */
	public void deleteCalenderNoteDetail(int id, String titleId, String uid, boolean isNew) {
		if (isNew || id < 0) {
			exec("delete from " + CN + " where id=?", id);
		} else {
			exec("update " + CN + " set updateState=3,changeTime=? where id=?", now(), id);
		}
	}

	/** 按 id 删除：physical 为 true（服务器已删除）或本地行时直接删 */
	public void deleteCalenderNoteTitledetailData(int id, String uid, boolean physical) {
		deleteCalenderNoteDetail(id, null, uid, physical);
	}

	/** 清单完成情况（如 "3/5"），日程列表显示用 */
	public void saveCalenderNoteData(String titleId, String nums) {
		// One summary row per titleId, replaced on conflict, with changeTime stamped.
		db().insertWithOnConflict("CalenderNoteDataTable", null, values("titleId", titleId, "nums", str(nums),
				"changeTime", now()), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getCalenderNoteData(String titleId) {
		return strOf("select nums from CalenderNoteDataTable where titleId=?", titleId);
	}

	/** 已下载的日程清单里最新的修改时间，没有时为 "" */
	public String getCalenderNoteDataDownTime() {
		// Only synced rows (0) count, so local edits do not move this time; "" when nothing is
		// synced.
		return strOf("select max(changeTime) from " + CN + " where updateState=0");
	}

	/** 把日程 schID 连同它的清单复制到 date（新日程取新的负数 id，清单换新 titleId） */
	public void copyCalnederNoteData(String uid, String schID, String titleId, String date) {
		Map<String, String> sch = row("select * from " + SCH + " where schID=?", schID);
		if (sch == null) {
			return;
		}
		String newTitleId = String.valueOf(System.currentTimeMillis());
		ContentValues cv = new ContentValues();
		// Copies every column of the source row as text, then overrides id, date, completion,
		// times, sync state and repeat link so the copy is a new, unfinished, independent local
		// entry.
		for (Map.Entry<String, String> e : sch.entrySet()) {
			cv.put(e.getKey(), e.getValue());
		}
		cv.put("schID", getLocalId(-1, SCH, "schID"));
		cv.put("schDate", pickedDate(date));
		cv.put("schIsEnd", 0);
		cv.put("schCreateTime", now());
		cv.put("schUpdateTime", now());
		cv.put("schUpdateState", 1);
		cv.put("schRepeatID", 0);
		cv.put("schRepeatLink", 0);
		cv.put("schRepeatDate", "");
		// Only when a list is attached does the copy point at a new titleId; otherwise
		// schSourceDesc keeps the source's value.
		if (titleId != null && titleId.length() > 0) {
			cv.put("schSourceDesc", newTitleId);
		}
		insert(SCH, cv);
		if (titleId != null && titleId.length() > 0) {
			// Items are copied with fresh negative ids and reset to unfinished, while the summary
			// text is copied unchanged.
			for (CalenderNoteBean.PageBean.ItemsBean item : getCalenderNoteDetailData(uid, titleId, false)) {
				item.id = getCalenderMinId() - 1;
				item.titleId = newTitleId;
				item.endstate = 0;
				item.createTime = now();
				item.changeTime = now();
				saveCalederNoteDetailData(item);
			}
			String nums = getCalenderNoteData(titleId);
			if (nums.length() > 0) {
				saveCalenderNoteData(newTitleId, nums);
			}
		}
	}

	/** 日程 id 的内容（留言通知卡片用），没有时为 "" */
	public String getCalenderContent(int schID) {
		return strOf("select schContent from " + SCH + " where schID=?", schID);
	}

	/** 日程 id 的来源人名称，没有时为 "" */
	public String getCalenderName(int schID) {
		return strOf("select schcRecommendName from " + SCH + " where schID=?", schID);
	}

	// ------------------------------------------------------------------ 好友列表、好友日程、常用回复（用到时才建表）

	private static final String FRIENDS_DDL = "create table if not exists FriendsListTable(uid text,id text,cpId text,"
			+ "uToCode text,remark text,uPortrait text,dateUpdate text,uNickName text,uPersontag text,type text,"
			+ "uBackgroundImage text)";
	/**
	 * Every column is text, and the names match the bean's fields so beanValues and toBean can map
	 * them.
	 */
	private static final String FRIEND_SCH_DDL = "create table if not exists FriendDownAllScheduleBean("
			+ "CAlarmsound text,CAlarmsoundDesc text,CLightAppId text,COpenstate text,CPostpone text,"
			+ "CRecommendName text,CTags text,CType text,CTypeDesc text,CTypeSpare text,atype text,calendaId text,"
			+ "cbeforTime text,cdate text,changTime text,cisAlarm text,cpId text,cretetime text,ctime text,"
			+ "downNum text,downstate text,endNum text,endState text,id text,imgPath text,lyNum text,message text,"
			+ "parReamrk text,pid text,poststate text,remark text,remark1 text,remark2 text,remark3 text,"
			+ "repCalendaState text,repCalendaTime text,repColorType text,repDisplayTime text,repInStable text,"
			+ "repIsPuase text,repState text,repType text,repTypeParameter text,repdatetwo text,"
			+ "repinitialcreatedtime text,replastcreatedtime text,repnextcreatedtime text,repstartdate text,"
			+ "repstatetwo text,schIsImportant text,status text,uid text,webUrl text)";
	/**
	 * The autoincrement id numbers replies in insertion order, which the query sorts by.
	 */
	private static final String COMMON_REPLY_DDL = "create table if not exists FriendCommonReply("
			+ "id integer primary key autoincrement,message text)";

	private boolean hasTable(String table) {
		// Checks sqlite_master on each call, so methods on tables created on demand can tell
		// whether they exist yet.
		return intOf("select count(*) from sqlite_master where type='table' and name=?", table) > 0;
	}

	/** 好友列表、好友日程、常用回复三张表 */
	public void createTbale() {
		db().execSQL(FRIENDS_DDL);
		db().execSQL(FRIEND_SCH_DDL);
		db().execSQL(COMMON_REPLY_DDL);
		// A column lookup made before these tables existed cached an empty list, which would make
		// beanValues write nothing; clearing the cache forces a fresh read.
		tableColumns.clear();
	}

	public void createTbaleFriendCommonReply() {
		db().execSQL(COMMON_REPLY_DDL);
		tableColumns.clear();
	}

	/** 好友列表（我关注的人，uid 为我） */
	public List<FriendBean> backFriendsList(String uid) {
		if (!hasTable("FriendsListTable")) {
			return new ArrayList<FriendBean>();
		}
		// An empty uid matches every row through the ?='' branch.
		return beans(FriendBean.class, "select * from FriendsListTable where uid=? or ?='' order by dateUpdate desc",
				uid, str(uid));
	}

	public void insertFriendsList(FriendBean bean) {
		if (!hasTable("FriendsListTable")) {
			createTbale();
		}
		// insert throws on a constraint failure, which reaches the caller.
		insert("FriendsListTable", beanValues("FriendsListTable", bean));
	}

	public void clearFriendsListTable() {
		if (hasTable("FriendsListTable")) {
			exec("delete from FriendsListTable");
		}
	}

	/** 取消关注：删掉这个好友（cpId） */
	public void deleteFriend(String cpId) {
		if (hasTable("FriendsListTable")) {
			exec("delete from FriendsListTable where cpId=?", cpId);
		}
	}

	/** 好友 cpId（好友的 uid）的记录 */
	public List<FriendBean> queryFriends(String id) {
		if (!hasTable("FriendsListTable")) {
			return new ArrayList<FriendBean>();
		}
		return beans(FriendBean.class, "select * from FriendsListTable where cpId=?", id);
	}

	public List<FriendDownAllScheduleBean> getAllFriendSchedule() {
		if (!hasTable("FriendDownAllScheduleBean")) {
			return new ArrayList<FriendDownAllScheduleBean>();
		}
		return beans(FriendDownAllScheduleBean.class, "select * from FriendDownAllScheduleBean order by changTime desc");
	}

	/** 好友发来的日程（同 id 替换） */
	public void insertFriendSchedule(FriendDownAllScheduleBean bean) {
		if (!hasTable("FriendDownAllScheduleBean")) {
			createTbale();
		}
		// Delete then insert keeps one row per id; a bean without an id is simply added.
		if (bean.id != null) {
			exec("delete from FriendDownAllScheduleBean where id=?", bean.id);
		}
		insert("FriendDownAllScheduleBean", beanValues("FriendDownAllScheduleBean", bean));
	}

	/** 好友日程 id 的记录 */
	public ArrayList<FriendDownAllScheduleBean> queryFriendSchedule(String id) {
		if (!hasTable("FriendDownAllScheduleBean")) {
			return new ArrayList<FriendDownAllScheduleBean>();
		}
		return new ArrayList<FriendDownAllScheduleBean>(beans(FriendDownAllScheduleBean.class,
				"select * from FriendDownAllScheduleBean where id=?", id));
	}

	/** 编辑后的好友日程写回（按 id） */
	public void updateFriendDownSchedule(FrendBean bean) {
		// Nothing happens when the table is missing or the bean has no id.
		if (!hasTable("FriendDownAllScheduleBean") || bean.id == null) {
			return;
		}
		ContentValues cv = beanValues("FriendDownAllScheduleBean", bean);
		// Only non-null fields that are columns are written, so fields left null keep their stored
		// values.
		db().update("FriendDownAllScheduleBean", cv, "id=?", args(bean.id));
	}

	/** 接受/拒绝等处理状态 */
	public void updateFriendScheduleType(String id, String poststate) {
		if (hasTable("FriendDownAllScheduleBean")) {
			exec("update FriendDownAllScheduleBean set poststate=? where id=?", str(poststate), id);
		}
	}

	/** 服务器已删除的好友日程 */
	public void deleteFriendSchedule(String id) {
		if (hasTable("FriendDownAllScheduleBean")) {
			exec("delete from FriendDownAllScheduleBean where id=?", id);
		}
	}

	public List<CommonReplyBean> queryFriendCommonReply() {
		List<CommonReplyBean> list = new ArrayList<CommonReplyBean>();
		if (!hasTable("FriendCommonReply")) {
			return list;
		}
		for (Map<String, String> map : rows("select * from FriendCommonReply order by id asc")) {
			CommonReplyBean bean = new CommonReplyBean();
			// Built through setters rather than toBean; a non-numeric id reads as 0.
			bean.setId(toInt(map.get("id")));
			bean.setMessage(map.get("message"));
			list.add(bean);
		}
		return list;
	}

	public void insertFriendCommonReply(String message) {
		// The table is created on first use, so the first insert finds it.
		createTbaleFriendCommonReply();
		exec("insert into FriendCommonReply(message) values(?)", str(message));
	}

	public void deleteFriendCommonReply(int id) {
		if (hasTable("FriendCommonReply")) {
			exec("delete from FriendCommonReply where id=?", id);
		}
	}

	// ------------------------------------------------------------------ NewFriendTable（本地通讯录好友）

	private static final String NF = "NewFriendTable";

	public int getNFMinId() {
		return minLocalId(NF, "id", null);
	}

	/** 保存好友（同 id 替换）；updateState 1 本地新建待上传，0 服务器来的 */
	public void saveNewFriendData(NewFriendsActivity.newFriendBean.PageBean.ItemsBean bean, int updateState) {
		// The caller supplies the state; the replaced row is found by id alone.
		ContentValues cv = beanValues(NF, bean);
		cv.put("updateState", updateState);
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.delete(NF, "id=?", args(bean.id));
			db.insertOrThrow(NF, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<NewFriendsActivity.newFriendBean.PageBean.ItemsBean> getAllNewFriendData(String uid, boolean pending) {
		// Newest first by createTime.
		return new ArrayList<NewFriendsActivity.newFriendBean.PageBean.ItemsBean>(beans(NewFriendsActivity.newFriendBean.PageBean.ItemsBean.class, "select * from " + NF
				+ " where uid=? and " + (pending ? "updateState in (1,2,3)" : "updateState!=3")
				+ " order by createTime desc", uid));
	}

	public int getNewFriendUpdateState(int id) {
		return intOf("select updateState from " + NF + " where id=?", id);
	}

	/** 好友资料更新：puid 的头像和昵称 */
	public void updateNewFriendData(int puid, String pimgs, String pname) {
		exec("update " + NF + " set pimgs=?,pname=? where puid=?", str(pimgs), str(pname), puid);
	}

	public void updateNewFriendId(int oldId, int newId, String uid) {
		exec("update " + NF + " set id=? where id=? and uid=?", newId, oldId, uid);
	}

	public void updateNewFriendState(int id, String uid, int state) {
		exec("update " + NF + " set updateState=? where id=? and uid=?", state, id, uid);
	}

	/**
	 * 删除好友：physical 为 true、本地行、或已记为删除（这次是上传成功的回复）时直接删，否则记为已删除(3)
	 */
	public void deleteNewFriendData(int id, String uid, boolean physical) {
		// A missing row reads as state 0, so an unknown positive id takes the flagging branch,
		// which then matches no row.
		int state = getNewFriendUpdateState(id);
		if (physical || id < 0 || state == 3) {
			exec("delete from " + NF + " where id=?", id);
		} else {
			exec("update " + NF + " set updateState=3,changeTime=? where id=?", now(), id);
		}
	}

	// ------------------------------------------------------------------ MessageSendTable（发给好友的日程、重复）

	private static final String MS = "MessageSendTable";

	/** insertMessageSendData 按位置写入的列 */
	private static final String[] MS_COLUMNS = {"nfmSendId", "nfmGetId", "nfmCalendarId", "nfmOpenState",
			"nfmStatus", "nfmIsAlarm", "nfmPostpone", "nfmColorType", "nfmDisplayTime", "nfmBeforeTime",
			"nfmSourceType", "nfmType", "nfmAType", "nfmIsEnd", "nfmIsPuase", "nfmDownState", "nfmPostState",
			"nfmParameter", "nfmContent", "nfmDate", "nfmTime", "nfmSourceDesc", "nfmSourceDescSpare", "nfmTags",
			"nfmRingDesc", "nfmRingCode", "nfmStartDate", "nfmInitialCreatedTime", "nfmLastCreatedTime",
			"nfmNextCreatedTime", "nfmWebURL", "nfmImagePath", "nfmSendName", "nfmRemark1", "nfmInSTable",
			"nfmPId", "nfmCState", "nfmSubDate", "nfmSubState", "nfmSubEnd", "nfmSubEndDate", "nfmRemark2",
			"nfmRemark", "nfmUpdateTime"};

	/**
	 * 新的待发送记录（nfmId 为新的负数 id，记在 App.nfmId；nfmUpdateState = 1）。
	 * 参数依次对应 MS_COLUMNS：nfmStatus 1 日程、2 重复；nfmPId 为所属重复的 nfmId。
	 */
	public boolean insertMessageSendData(int nfmSendId, int nfmGetId, int nfmCalendarId, int nfmOpenState,
			int nfmStatus, int nfmIsAlarm, int nfmPostpone, int nfmColorType, int nfmDisplayTime, int nfmBeforeTime,
			int nfmSourceType, int nfmType, int nfmAType, int nfmIsEnd, int nfmIsPuase, int nfmDownState,
			int nfmPostState, String nfmParameter, String nfmContent, String nfmDate, String nfmTime,
			String nfmSourceDesc, String nfmSourceDescSpare, String nfmTags, String nfmRingDesc, String nfmRingCode,
			String nfmStartDate, String nfmInitialCreatedTime, String nfmLastCreatedTime, String nfmNextCreatedTime,
			String nfmWebURL, String nfmImagePath, String nfmSendName, String nfmRemark1, int nfmInSTable,
			int nfmPId, int nfmCState, String nfmSubDate, int nfmSubState, int nfmSubEnd, String nfmSubEndDate,
			int nfmRemark2, String nfmRemark, String nfmUpdateTime) {
		// Order mirrors MS_COLUMNS, 44 entries; the loop indexes MS_COLUMNS by the values' index,
		// so the two arrays must stay the same length.
		Object[] values = {nfmSendId, nfmGetId, nfmCalendarId, nfmOpenState, nfmStatus, nfmIsAlarm, nfmPostpone,
				nfmColorType, nfmDisplayTime, nfmBeforeTime, nfmSourceType, nfmType, nfmAType, nfmIsEnd, nfmIsPuase,
				nfmDownState, nfmPostState, nfmParameter, nfmContent, nfmDate, nfmTime, nfmSourceDesc,
				nfmSourceDescSpare, nfmTags, nfmRingDesc, nfmRingCode, nfmStartDate, nfmInitialCreatedTime,
				nfmLastCreatedTime, nfmNextCreatedTime, nfmWebURL, nfmImagePath, nfmSendName, nfmRemark1,
				nfmInSTable, nfmPId, nfmCState, nfmSubDate, nfmSubState, nfmSubEnd, nfmSubEndDate, nfmRemark2,
				nfmRemark, nfmUpdateTime};
		try {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < values.length; i++) {
				put(cv, MS_COLUMNS[i], values[i]);
			}
			int id = getLocalId(-1, MS, "nfmId");
			cv.put("nfmId", id);
			cv.put("nfmUpdateState", 1);
			insert(MS, cv);
			// Like repschId, a shared static to read right after the call; a child record passes
			// it as its nfmPId.
			nfmId = id;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * type -1 待新增上传（nfmUpdateState 1），-2 待修改（2），-3 待删除（3）；
	 * 其他值：发给好友 getId 的全部未删除记录（getId 为 0 时不限）。
	 */
	public List<Map<String, String>> queryAllLocalFriendsData(int type, int getId) {
		if (type == -1 || type == -2 || type == -3) {
			// -type turns -1, -2 and -3 into states 1, 2 and 3.
			return rows("select * from " + MS + " where nfmUpdateState=? order by nfmId asc", -type);
		}
		// getId 0 matches every recipient through ?=0; deleted rows are left out.
		return rows("select * from " + MS + " where nfmUpdateState!=3 and (nfmGetId=? or ?=0)"
				+ " order by nfmDate asc,nfmTime asc", getId, getId);
	}

	/** 上传后的回复：oldId 换成服务器 id，记下日历 id 和同步状态 */
	public void updateNewFriendsData(int oldId, int id, int calendarId, int state) {
		exec("update " + MS + " set nfmId=?,nfmCalendarId=?,nfmUpdateState=? where nfmId=?", id, calendarId, state,
				oldId);
	}

	/** 子记录（nfmPId = oldId）跟着换父 id */
	public void updateNewFriendsChildData(int oldId, int id, int calendarId) {
		// Run with the parent's old and new ids so child records keep pointing at the renumbered
		// parent.
		exec("update " + MS + " set nfmPId=? where nfmPId=?", id, oldId);
	}

	public void deleteNewFriendsData(int id) {
		exec("delete from " + MS + " where nfmId=?", id);
	}

	public void deleteNewFriendsChildData(int id) {
		exec("delete from " + MS + " where nfmPId=?", id);
	}

	/** 发送失败：没上传过的直接删，否则记为待删除 */
	public void deleteNewFriendLocalData(int id) {
		if (id < 0) {
			// The record and its children (nfmPId) go together: deleted if local, flagged 3
			// otherwise.
			exec("delete from " + MS + " where nfmId=? or nfmPId=?", id, id);
		} else {
			exec("update " + MS + " set nfmUpdateState=3 where nfmId=? or nfmPId=?", id, id);
		}
	}

	// ------------------------------------------------------------------ MFMessageSendTable（转发好友的重复）

	/** 发送前先记下（mfId 为 0，发送成功后换成服务器 id） */
	public void insertMFMessageSendData(int nfmSendId, int nfmGetId, int nfmIsAlarm, int nfmOpenState, int nfmIsEnd,
			int nfmColorType, int nfmDisplayTime, int nfmBeforeTime, int nfmSourceType, int nfmType,
			String nfmParameter, String nfmContent, String nfmCreateTime, String nfmDate, String nfmTime,
			String nfmSourceDesc, String nfmSourceDescSpare, String nfmTags, String nfmRingDesc, String nfmRingCode,
			String nfmStartDate, String nfmInitialCreatedTime, String nfmLastCreatedTime, String nfmNextCreatedTime,
			int nfmStatus, int nfmAType, String nfmWebURL, String nfmImagePath, int nfmInSTable) {
		// mfId 0 marks the row as pending; updateMFMessageSendData and deleteMFMessageSendData
		// find it by that value, so if several rows are pending both act on all of them.
		insert("MFMessageSendTable", values("mfId", 0, "nfmSendId", nfmSendId, "nfmGetId", nfmGetId, "nfmIsAlarm",
				nfmIsAlarm, "nfmOpenState", nfmOpenState, "nfmIsEnd", nfmIsEnd, "nfmColorType", nfmColorType,
				"nfmDisplayTime", nfmDisplayTime, "nfmBeforeTime", nfmBeforeTime, "nfmSourceType", nfmSourceType,
				"nfmType", nfmType, "nfmParameter", nfmParameter, "nfmContent", nfmContent, "nfmCreateTime",
				nfmCreateTime, "nfmDate", nfmDate, "nfmTime", nfmTime, "nfmSourceDesc", nfmSourceDesc,
				"nfmSourceDescSpare", nfmSourceDescSpare, "nfmTags", nfmTags, "nfmRingDesc", nfmRingDesc,
				"nfmRingCode", nfmRingCode, "nfmStartDate", nfmStartDate, "nfmInitialCreatedTime",
				nfmInitialCreatedTime, "nfmLastCreatedTime", nfmLastCreatedTime, "nfmNextCreatedTime",
				nfmNextCreatedTime, "nfmStatus", nfmStatus, "nfmAType", nfmAType, "nfmWebURL", nfmWebURL,
				"nfmImagePath", nfmImagePath, "nfmInSTable", nfmInSTable));
	}

	/** 发送成功：待发送的记录换成服务器 id */
	public void updateMFMessageSendData(int id) {
		exec("update MFMessageSendTable set mfId=? where mfId=0", id);
	}

	/** 发送失败：删掉待发送的记录 */
	public void deleteMFMessageSendData() {
		exec("delete from MFMessageSendTable where mfId=0");
	}

	// ------------------------------------------------------------------ NewFocusShareTable（关注频道的日程、重复）

	private static final String FS = "NewFocusShareTable";

	/** insertNewFocusData（51 个参数）按位置写入的列 */
	private static final String[] FS_COLUMNS = {"fstFID", "fstType", "fstBeforeTime", "fstIsAlarm",
			"fstDisplayTime", "fstColorType", "fstIsPostpone", "fstIsImportant", "fstIsEnd", "fstSourceType",
			"fstRepeatId", "fstOpenState", "fstRepeatLink", "fstRecommendId", "fstIsRead", "fstAID", "fstIsPuase",
			"fstRepStateOne", "fstRepStateTwo", "fstRepInStable", "fstPostState", "fstRepType", "fstAType",
			"fstUpdateState", "fstParameter", "fstContent", "fstDate", "fstTime", "fstRingCode", "fstRingDesc",
			"fstTags", "fstSourceDesc", "fstSourceDescSpare", "fstRepeatDate", "fstRepStartDate",
			"fstRpNextCreatedTime", "fstRepLastCreatedTime", "fstRepInitialCreatedTime", "fstRepDateOne",
			"fstRepDateTwo", "fstRecommendName", "fstWebURL", "fstImagePath", "fstParReamrk", "fstUpdateTime",
			"fstCreateTime", "fstReamrk1", "fstReamrk2", "fstReamrk3", "fstReamrk4", "fstReamrk5"};

	/**
	 * Argument i goes to FS_COLUMNS[i], 51 names in all; the shorter of the two arrays sets how
	 * many columns are written.
	 */
	private ContentValues fsValues(Object[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < values.length && i < FS_COLUMNS.length; i++) {
			put(cv, FS_COLUMNS[i], values[i]);
		}
		return cv;
	}

	private int insertFocus(ContentValues cv) {
		// Assigns the next negative fstSchID and returns it; insert throws on failure, which both
		// callers catch.
		int id = getLocalId(-1, FS, "fstSchID");
		cv.put("fstSchID", id);
		insert(FS, cv);
		return id;
	}

	/** 频道 fstFID 新建的重复（fstType 1）；新行的 fstSchID 记在 App.fstRepeatId。参数同 51 个的版本，但没有 fstRepeatId */
	public boolean insertNewFocusData(Integer fstFID, int fstType, int fstBeforeTime, int fstIsAlarm,
			int fstDisplayTime, int fstColorType, int fstIsPostpone, int fstIsImportant, int fstIsEnd,
			int fstSourceType, int fstOpenState, int fstRepeatLink, int fstRecommendId, int fstIsRead, int fstAID,
			int fstIsPuase, int fstRepStateOne, int fstRepStateTwo, int fstRepInStable, int fstPostState,
			int fstRepType, int fstAType, int fstUpdateState, String fstParameter, String fstContent, String fstDate,
			String fstTime, String fstRingCode, String fstRingDesc, String fstTags, String fstSourceDesc,
			String fstSourceDescSpare, String fstRepeatDate, String fstRepStartDate, String fstRpNextCreatedTime,
			String fstRepLastCreatedTime, String fstRepInitialCreatedTime, String fstRepDateOne, String fstRepDateTwo,
			String fstRecommendName, String fstWebURL, String fstImagePath, String fstParReamrk, String fstUpdateTime,
			String fstCreateTime, String fstReamrk1, String fstReamrk2, String fstReamrk3, String fstReamrk4,
			String fstReamrk5) {
		try {
			// A literal 0 fills the fstRepeatId slot, the eleventh position, so the new repeat
			// points at no parent.
			ContentValues cv = fsValues(new Object[]{fstFID, fstType, fstBeforeTime, fstIsAlarm, fstDisplayTime,
					fstColorType, fstIsPostpone, fstIsImportant, fstIsEnd, fstSourceType, 0, fstOpenState,
					fstRepeatLink, fstRecommendId, fstIsRead, fstAID, fstIsPuase, fstRepStateOne, fstRepStateTwo,
					fstRepInStable, fstPostState, fstRepType, fstAType, fstUpdateState, fstParameter, fstContent,
					fstDate, fstTime, fstRingCode, fstRingDesc, fstTags, fstSourceDesc, fstSourceDescSpare,
					fstRepeatDate, fstRepStartDate, fstRpNextCreatedTime, fstRepLastCreatedTime,
					fstRepInitialCreatedTime, fstRepDateOne, fstRepDateTwo, fstRecommendName, fstWebURL, fstImagePath,
					fstParReamrk, fstUpdateTime, fstCreateTime, fstReamrk1, fstReamrk2, fstReamrk3, fstReamrk4,
					fstReamrk5});
			// The new id is published through the static fstRepeatId for the caller to read next.
			fstRepeatId = insertFocus(cv);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 频道 fstFID 的日程（fstRepeatId 指向所属重复）；参数依次对应 FS_COLUMNS */
	public void insertNewFocusData(Integer fstFID, int fstType, int fstBeforeTime, int fstIsAlarm,
			int fstDisplayTime, int fstColorType, int fstIsPostpone, int fstIsImportant, int fstIsEnd,
			int fstSourceType, Integer fstRepeatIdValue, int fstOpenState, int fstRepeatLink, int fstRecommendId,
			int fstIsRead, int fstAID, int fstIsPuase, int fstRepStateOne, int fstRepStateTwo, int fstRepInStable,
			int fstPostState, int fstRepType, int fstAType, int fstUpdateState, String fstParameter, String fstContent,
			String fstDate, String fstTime, String fstRingCode, String fstRingDesc, String fstTags,
			String fstSourceDesc, String fstSourceDescSpare, String fstRepeatDate, String fstRepStartDate,
			String fstRpNextCreatedTime, String fstRepLastCreatedTime, String fstRepInitialCreatedTime,
			String fstRepDateOne, String fstRepDateTwo, String fstRecommendName, String fstWebURL,
			String fstImagePath, String fstParReamrk, String fstUpdateTime, String fstCreateTime, String fstReamrk1,
			String fstReamrk2, String fstReamrk3, String fstReamrk4, String fstReamrk5) {
		try {
			// This overload returns nothing, so failures only reach the log.
			insertFocus(fsValues(new Object[]{fstFID, fstType, fstBeforeTime, fstIsAlarm, fstDisplayTime,
					fstColorType, fstIsPostpone, fstIsImportant, fstIsEnd, fstSourceType, fstRepeatIdValue,
					fstOpenState, fstRepeatLink, fstRecommendId, fstIsRead, fstAID, fstIsPuase, fstRepStateOne,
					fstRepStateTwo, fstRepInStable, fstPostState, fstRepType, fstAType, fstUpdateState, fstParameter,
					fstContent, fstDate, fstTime, fstRingCode, fstRingDesc, fstTags, fstSourceDesc,
					fstSourceDescSpare, fstRepeatDate, fstRepStartDate, fstRpNextCreatedTime, fstRepLastCreatedTime,
					fstRepInitialCreatedTime, fstRepDateOne, fstRepDateTwo, fstRecommendName, fstWebURL, fstImagePath,
					fstParReamrk, fstUpdateTime, fstCreateTime, fstReamrk1, fstReamrk2, fstReamrk3, fstReamrk4,
					fstReamrk5}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 改频道日程 fstSchID 的各列（第二个参数为行 id，其余同 51 个参数的 insertNewFocusData） */
	public void updateNewFocusFromIntenetData(Integer fstFID, Integer fstSchID, Integer fstType,
			Integer fstBeforeTime, Integer fstIsAlarm, Integer fstDisplayTime, Integer fstColorType,
			Integer fstIsPostpone, Integer fstIsImportant, Integer fstIsEnd, Integer fstSourceType,
			Integer fstRepeatIdValue, Integer fstOpenState, Integer fstRepeatLink, Integer fstRecommendId,
			Integer fstIsRead, Integer fstAID, Integer fstIsPuase, Integer fstRepStateOne, Integer fstRepStateTwo,
			Integer fstRepInStable, Integer fstPostState, Integer fstRepType, Integer fstAType, Integer fstUpdateState,
			String fstParameter, String fstContent, String fstDate, String fstTime, String fstRingCode,
			String fstRingDesc, String fstTags, String fstSourceDesc, String fstSourceDescSpare, String fstRepeatDate,
			String fstRepStartDate, String fstRpNextCreatedTime, String fstRepLastCreatedTime,
			String fstRepInitialCreatedTime, String fstRepDateOne, String fstRepDateTwo, String fstRecommendName,
			String fstWebURL, String fstImagePath, String fstParReamrk, String fstUpdateTime, String fstCreateTime,
			String fstReamrk1, String fstReamrk2, String fstReamrk3, String fstReamrk4, String fstReamrk5) {
		// Null arguments become SQL NULL through put, so the update overwrites every listed
		// column, nulls included; fstSchID itself is not among them.
		ContentValues cv = fsValues(new Object[]{fstFID, fstType, fstBeforeTime, fstIsAlarm, fstDisplayTime,
				fstColorType, fstIsPostpone, fstIsImportant, fstIsEnd, fstSourceType, fstRepeatIdValue, fstOpenState,
				fstRepeatLink, fstRecommendId, fstIsRead, fstAID, fstIsPuase, fstRepStateOne, fstRepStateTwo,
				fstRepInStable, fstPostState, fstRepType, fstAType, fstUpdateState, fstParameter, fstContent, fstDate,
				fstTime, fstRingCode, fstRingDesc, fstTags, fstSourceDesc, fstSourceDescSpare, fstRepeatDate,
				fstRepStartDate, fstRpNextCreatedTime, fstRepLastCreatedTime, fstRepInitialCreatedTime, fstRepDateOne,
				fstRepDateTwo, fstRecommendName, fstWebURL, fstImagePath, fstParReamrk, fstUpdateTime, fstCreateTime,
				fstReamrk1, fstReamrk2, fstReamrk3, fstReamrk4, fstReamrk5});
		db().update(FS, cv, "fstSchID=?", args(fstSchID));
	}

	/** 频道重复的两个日期槽和状态 */
	public void updateNewFocusShareRepeatData(int fstFID, int fstRepeatId, String fstRepDateOne,
			String fstRepDateTwo, int fstRepStateOne, int fstRepStateTwo) {
		// Matched by fstSchID, given as fstRepeatId, together with fstFID; the state goes through
		// changed().
		exec("update " + FS + " set fstRepDateOne=?,fstRepDateTwo=?,fstRepStateOne=?,fstRepStateTwo=?,"
						+ "fstUpdateState=" + changed("fstUpdateState") + " where fstSchID=? and fstFID=?",
				str(fstRepDateOne), str(fstRepDateTwo), fstRepStateOne, fstRepStateTwo, fstRepeatId, fstFID);
	}

	/**
	 * 删除频道日程：type 0 直接删（没上传过），4 记为已删除，5 重复的一次（本地行直接删，否则记为已删除）
	 */
	public void deleteNewFocusShareData(int type, int fstFID, int fstSchID, int fstRepeatId, String unused) {
		// Type 0, or type 5 for a local row, deletes; type 4, type 5 for an uploaded row and any
		// other value flag the row 3 with a fresh update time.
		if (type == 0 || (type == 5 && fstSchID < 0)) {
			exec("delete from " + FS + " where fstSchID=? and fstFID=?", fstSchID, fstFID);
		} else {
			exec("update " + FS + " set fstUpdateState=3,fstUpdateTime=? where fstSchID=? and fstFID=?", now(),
					fstSchID, fstFID);
		}
	}

	/** 频道 fstFID 的日程：1 今天，2 明天，3 明天以后，4 昨天，5 昨天以前 */
	public List<Map<String, String>> QueryNewFocusData(int type, int fstFID) {
		// Only schedules (fstType 0) are listed; repeats are left out.
		String where = "fstFID=? and fstType=0 and fstUpdateState!=3";
		List<Object> bind = new ArrayList<Object>();
		bind.add(fstFID);
		switch (type) {
			case 1:
				where += " and fstDate=?";
				bind.add(day(0));
				break;
			case 2:
				where += " and fstDate=?";
				bind.add(day(1));
				break;
			case 3:
				where += " and fstDate>?";
				bind.add(day(1));
				break;
			case 4:
				where += " and fstDate=?";
				bind.add(day(-1));
				break;
			// Types other than 1 to 4 fall into before yesterday, strictly earlier than day(-1).
			default:
				where += " and fstDate<?";
				bind.add(day(-1));
				break;
		}
		return rows("select * from " + FS + " where " + where + " order by fstDate asc,fstTime asc",
				bind.toArray());
	}

	/** 待上传的频道日程和重复（fstUpdateState 1 新建、2 修改、3 删除），每行全部列 */
	public List<Map<String, String>> QueryNewFocusUpData() {
		// Repeats (higher fstType) come first; within a type server ids come before local ones,
		// and local ids run -1, -2, and so on, which is creation order.
		return rows("select * from " + FS + " where fstUpdateState in (1,2,3) order by fstType desc,fstSchID desc");
	}

	/** 本地图片上传后换成服务器上的路径 */
	public void updateNewFocusShareImage(String oldPath, String newPath) {
		exec("update " + FS + " set fstImagePath=? where fstImagePath=?", str(newPath), str(oldPath));
	}

	/** 删掉一行（服务器已确认删除，或服务器下行的删除） */
	public void deleteNewFocusShareRow(int fstSchID) {
		exec("delete from " + FS + " where fstSchID=?", fstSchID);
	}

	/** 上传后本地 id 换成服务器 id，子日程的 fstRepeatId 跟着换 */
	public void updateNewFocusShareId(int oldId, int newId) {
		// Both statements run so that rows whose fstRepeatId held the old id follow the renumbered
		// repeat.
		exec("update " + FS + " set fstSchID=? where fstSchID=?", newId, oldId);
		exec("update " + FS + " set fstRepeatId=? where fstRepeatId=?", newId, oldId);
	}

	/** 同步状态：0 已同步，-1 服务器拒绝（不再上传） */
	public void updateNewFocusShareState(int fstSchID, int fstUpdateState) {
		exec("update " + FS + " set fstUpdateState=? where fstSchID=?", fstUpdateState, fstSchID);
	}

	/** 服务器下行的一条频道日程或重复：按 fstSchID 替换本地行，记为已同步 */
	public void saveNewFocusShareData(NewFocusShareBean bean) {
		ContentValues cv = beanValues(FS, bean);
		// The bean's field is named fstWebUR, so it is copied into fstWebURL by hand when present.
		if (bean.fstWebUR != null) {
			cv.put("fstWebURL", bean.fstWebUR);
		}
		// Server times in ISO form have T replaced by a space to match now()'s format; null
		// becomes "".
		cv.put("fstCreateTime", str(bean.fstCreateTime).replace("T", " "));
		cv.put("fstUpdateTime", str(bean.fstUpdateTime).replace("T", " "));
		cv.put("fstUpdateState", 0);
		// Downloaded rows are stored as synced whatever the bean says, and replace a local row
		// that clashes on a unique key.
		db().insertWithOnConflict(FS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ------------------------------------------------------------------ SendRepeatNoteTable / SendRepeatNoteDetailTable（发给好友的任务清单）

	private static final String SR = "SendRepeatNoteTable";
	private static final String SRD = "SendRepeatNoteDetailTable";

	public int getSendRepeatNoteMinId() {
		return minLocalId(SR, "id", null);
	}

	public int getSendRepeatNoteChildMinId() {
		return minLocalId(SRD, "id", null);
	}

	/** 新的发给好友 puId 的任务；参数顺序同 UserFrendsTask 的列，updateState 记为 1 */
	public void insertSendRepeatNoteTableData(int id, Integer uId, int ptype, int ctype, int puId, int pDeleState,
			int repInSTable, int repType, int cBeforTime, int cDisplayAlarm, int cPostpone, int cImportant,
			int pIsEnd, int cIsEnd, int styles, int cIsDown, int cColorType, String uname, String pname,
			String titleImg, String content, String cdate, String ctime, String repTypeParameter, String cIsAlarm,
			String cAlarmSound, String cAlarmSoundDesc, String createTime, String changTime, String titleId,
			String remark, String remark1, String remark2, String remark3, String remark4, String remark5,
			String remark6) {
		// Deleting first makes the insert replace any row with this id; updateState is written as
		// 1.
		exec("delete from " + SR + " where id=?", id);
		insert(SR, values("id", id, "uId", uId, "ptype", ptype, "ctype", ctype, "puId", puId, "pDeleState",
				pDeleState, "repInSTable", repInSTable, "repType", repType, "cBeforTime", cBeforTime, "cDisplayAlarm",
				cDisplayAlarm, "cPostpone", cPostpone, "cImportant", cImportant, "pIsEnd", pIsEnd, "cIsEnd", cIsEnd,
				"styles", styles, "cIsDown", cIsDown, "cColorType", cColorType, "uname", uname, "pname", pname,
				"titleImg", titleImg, "content", content, "cdate", cdate, "ctime", ctime, "repTypeParameter",
				repTypeParameter, "cIsAlarm", cIsAlarm, "cAlarmSound", cAlarmSound, "cAlarmSoundDesc",
				cAlarmSoundDesc, "createTime", createTime, "changTime", changTime, "titleId", titleId, "remark",
				remark, "remark1", remark1, "remark2", remark2, "remark3", remark3, "remark4", remark4, "remark5",
				remark5, "remark6", remark6, "updateState", 1));
	}

	/** 发给 puId 的任务；repType 为 -1 时不限（1 每天 … 6 农历每年）；pending 为 true 时只要待上传的 */
	public List<UserFrendsTask> getAllSendRepeatNoteData(String uid, int puId, int repType, boolean pending) {
		// repType is an int concatenated into the SQL; -1 skips the filter.
		return beans(UserFrendsTask.class, "select * from " + SR + " where uId=? and puId=?"
				+ (repType == -1 ? "" : " and repType=" + repType) + " and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by createTime desc", uid, puId);
	}

	/** 发给 puId 的任务的明细（pending 为 true 时只要待上传的） */
	public List<UserFrendsTaskClass> getAllSendRepeatNoteDetailData(String uid, int puId, boolean pending) {
		// Items are found through the titleIds of this user's tasks for puId, via a subquery.
		return beans(UserFrendsTaskClass.class, "select d.* from " + SRD + " d where d.titleId in (select titleId from "
				+ SR + " where uId=? and puId=?) and "
				+ (pending ? "d.updateState in (1,2,3)" : "d.updateState!=3") + " order by d.titleId,d.orderId", uid,
				puId);
	}

	/** 一条任务；没有时为字段都为空的 bean */
	public UserFrendsTask getOneSendRepeatNoteData(String uid, int puId, String titleId, boolean live) {
		Map<String, String> map = row("select * from " + SR + " where uId=? and puId=? and titleId=?"
				+ (live ? " and updateState!=3" : ""), uid, puId, titleId);
		return map == null ? new UserFrendsTask() : toBean(map, UserFrendsTask.class);
	}

	public int getOneSendRepeatNoteUpdatestate(String uid, int puId, String titleId, boolean unused) {
		return intOf("select updateState from " + SR + " where uId=? and puId=? and titleId=?", uid, puId, titleId);
	}

	public int getOneSendRepeatNoteDetailUpdatestate(String uid, int puId, String titleId, int id,
			boolean unused) {
		// Looked up by titleId and id only.
		return intOf("select updateState from " + SRD + " where titleId=? and id=?", titleId, id);
	}

	public List<UserFrendsTaskClass> getSendRepeatNoteDetailData(String uid, String titleId, boolean pending) {
		return beans(UserFrendsTaskClass.class, "select * from " + SRD + " where titleId=? and "
				+ (pending ? "updateState in (1,2,3)" : "updateState!=3") + " order by orderId asc,id asc", titleId);
	}

	/** 保存任务明细（同 id 替换；本地新行记为 1） */
	public void saveSendRepeatNoteDetailData(UserFrendsTaskClass bean) {
		// Replaced by id alone, with the state from stateForId.
		ContentValues cv = beanValues(SRD, bean);
		cv.put("updateState", stateForId(bean.id));
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			db.delete(SRD, "id=?", args(bean.id));
			db.insertOrThrow(SRD, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 复制任务及明细（新的负数 id、新 titleId，都记为新建） */
	public boolean copySendRepeatNoteData(int id, String uid, String titleId) {
		try {
			Map<String, String> task = row("select * from " + SR + " where id=?", id);
			if (task == null) {
				return false;
			}
			String newTitleId = String.valueOf(System.currentTimeMillis());
			ContentValues cv = new ContentValues();
			for (Map.Entry<String, String> e : task.entrySet()) {
				// Every column is copied as text, the old id and state included, and then
				// overridden below.
				cv.put(e.getKey(), e.getValue());
			}
			cv.put("id", getSendRepeatNoteMinId() - 1);
			cv.put("titleId", newTitleId);
			cv.put("createTime", now());
			cv.put("changTime", now());
			cv.put("updateState", 1);
			insert(SR, cv);
			// Items are selected by the titleId argument, deleted ones skipped; each gets the next
			// negative id, recomputed after every insert.
			for (Map<String, String> detail : rows("select * from " + SRD + " where titleId=? and updateState!=3",
					titleId)) {
				ContentValues dv = new ContentValues();
				for (Map.Entry<String, String> e : detail.entrySet()) {
					dv.put(e.getKey(), e.getValue());
				}
				dv.put("id", getSendRepeatNoteChildMinId() - 1);
				dv.put("titleId", newTitleId);
				dv.put("updateState", 1);
				insert(SRD, dv);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same shape as updateTitle, matched by titleId and uId.
	 */
	private void updateTask(String titleId, String uid, String set, Object... values) {
		Object[] bind = new Object[values.length + 2];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = titleId;
		bind[values.length + 1] = uid;
		exec("update " + SR + " set " + set + ",updateState=" + changed("updateState")
				+ " where titleId=? and uId=?", bind);
	}

	public void updateSendRepeatNoteTitle(String titleId, String uid, String content, boolean isNewList) {
		updateTask(titleId, uid, "content=?,changTime=?", str(content), now());
	}

	public void updateSendRepeatNoteTitleImage(String titleId, String uid, String imgPath, boolean isNewList) {
		updateTask(titleId, uid, "titleImg=?,changTime=?", str(imgPath), now());
	}

	public void setSendRepeatNoteStyle(String titleId, String uid, int styles, boolean isNewList) {
		updateTask(titleId, uid, "styles=?", styles);
	}

	/** 暂停("1")/恢复("0") 记在 remark3 */
	public void updateSendRepeatNotePause(int id, String pause) {
		// Stored as text in remark3 and marked changed.
		exec("update " + SR + " set remark3=?,updateState=" + changed("updateState") + " where id=?", str(pause),
				id);
	}

	/** 任务 titleId（id）的同步状态 */
	public void updateSendRepeatNoteUpdatestate(String titleId, int id, int state) {
		// Matches by titleId or by id, so either key alone finds the task.
		exec("update " + SR + " set updateState=? where titleId=? or id=?", state, titleId, id);
	}

	public void updateSendRepeatNoteTitleState(Object id, String uid, int state, boolean byId) {
		exec("update " + SR + " set updateState=? where id=?", state, str(id));
	}

	public void updateSendRepeatNoteTitleId(Object oldId, Object newId, String uid) {
		exec("update " + SR + " set id=? where id=?", str(newId), str(oldId));
	}

	/** 标题图片原来的路径（上传新图片前取） */
	public String getTitleOldImagePath(String titleId) {
		String path = strOf("select titleImg from " + SR + " where titleId=?", titleId);
		// Falls back to the list-title table when the task has no image, so both kinds of title
		// share this lookup.
		return path.length() > 0 ? path : strOf("select imgPath from " + NT + " where titleId=?", titleId);
	}

	/** 删除任务：没上传过的直接删（连同明细），否则记为已删除 */
	public void deleteSendRepeatNoteData(int id) {
		// titleId is read before any delete so the items can still be found.
		String titleId = strOf("select titleId from " + SR + " where id=?", id);
		if (id < 0) {
			exec("delete from " + SR + " where id=?", id);
			exec("delete from " + SRD + " where titleId=?", titleId);
		} else {
			exec("update " + SR + " set updateState=3 where id=?", id);
			// As with lists, items that exist only locally are dropped and the rest flagged 3.
			exec("delete from " + SRD + " where titleId=? and id<0", titleId);
			exec("update " + SRD + " set updateState=3 where titleId=?", titleId);
		}
	}

	/** 服务器已删除：直接删 */
	public void deleteSendRepeatNoteData1(Object id) {
		String titleId = strOf("select titleId from " + SR + " where id=?", str(id));
		exec("delete from " + SR + " where id=?", str(id));
		// Only items already flagged deleted are removed with the task.
		exec("delete from " + SRD + " where titleId=? and updateState=3", titleId);
	}

	/**
	 * Item edits match by id alone, bound as text, and go through changed().
	 */
	private void updateTaskDetail(Object id, String set, Object... values) {
		Object[] bind = new Object[values.length + 1];
		System.arraycopy(values, 0, bind, 0, values.length);
		bind[values.length] = str(id);
		exec("update " + SRD + " set " + set + ",updateState=" + changed("updateState") + " where id=?", bind);
	}

	public void updateSendRepeatNoteDetail(int id, String titleId, String uid, String contents, String changeTime,
			boolean isNewList) {
		updateTaskDetail(id, "contents=?,changeTime=?", str(contents), now());
	}

	public void updateSendRepeatNoteDetailEndstate(int id, int endstate, String titleId, String uid,
			boolean isNewList) {
		updateTaskDetail(id, "endstate=?,changeTime=?", endstate, now());
	}

	public void updateSendRepeatNoteDetailOrderId(int orderId, int id, String titleId, String uid,
			boolean isNewList) {
		updateTaskDetail(id, "orderId=?", orderId);
	}

	public void updateSendRepeatnoteDetailOrderId(int orderId, int id, String titleId, String uid,
			boolean isNewList) {
		updateSendRepeatNoteDetailOrderId(orderId, id, titleId, uid, isNewList);
	}

	/** 按现有顺序把任务明细重新编号为 1、2、3… */
	public void updateSendRepeatNoteDetailOrderId(String titleId, String uid) {
		int order = 1;
		// Renumbers live items from 1 in their current order, each marked changed.
		for (Map<String, String> map : rows("select id from " + SRD + " where titleId=? and updateState!=3"
				+ " order by orderId asc,id asc", titleId)) {
			updateTaskDetail(map.get("id"), "orderId=?", order++);
		}
	}

	/** 明细的同步状态（按 id） */
	public void updateSendRepeatNoteDetailState(Object id, String uid, int state) {
		exec("update " + SRD + " set updateState=? where id=?", state, str(id));
	}

	public void updateSendRepeatNoteDetailState(String titleId, int id, String uid, int state, boolean byId) {
		exec("update " + SRD + " set updateState=? where id=?", state, id);
	}

	public void updateSendRepeatNoteDetailId(Object oldId, Object newId, String uid) {
		exec("update " + SRD + " set id=? where id=?", str(newId), str(oldId));
	}

	/** 删除明细：isNew 或本地行时直接删，否则记为已删除 */
	public void deleteSendRepeatNoteDetail(int id, String titleId, String uid, boolean isNew) {
		if (isNew || id < 0) {
			exec("delete from " + SRD + " where id=?", id);
		} else {
			exec("update " + SRD + " set updateState=3,changeTime=? where id=?", now(), id);
		}
	}

	public void deleteSendRepeatNoteDetail2(int id, String titleId, String uid, boolean isNew) {
		deleteSendRepeatNoteDetail(id, titleId, uid, isNew);
	}

	/** 服务器已删除的明细 */
	public void deleteSendRepeatNoteDetails(Object id, String uid) {
		exec("delete from " + SRD + " where id=?", str(id));
	}

	// ------------------------------------------------------------------ CLCommentTable（消息：别人对我的日程的评论）

	private static final String CL_COMMENT_DDL = "create table if not exists CLCommentTable(id integer primary key,"
			+ "cId text,cType integer,calendarId text,changeTime text,mess text,opTime text,remark text,remark1 text,"
			+ "remark2 text,schId text,uid text,newtype text,isNew integer default 1)";

	public void createCLCommentTable() {
		db().execSQL(CL_COMMENT_DDL);
		// Only this table's cached column list is dropped, so the next beanValues reads the real
		// columns.
		tableColumns.remove("CLCommentTable");
	}

	public void insertNewInformationLy(UserNewLy.ListBean bean) {
		createCLCommentTable();
		ContentValues cv = beanValues("CLCommentTable", bean);
		// Set explicitly so that replacing a known message marks it unread again.
		cv.put("isNew", 1);
		db().insertWithOnConflict("CLCommentTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<UserNewLy.ListBean> getAllNewInformationLy(String uid) {
		if (!hasTable("CLCommentTable")) {
			return new ArrayList<UserNewLy.ListBean>();
		}
		return beans(UserNewLy.ListBean.class, "select * from CLCommentTable order by changeTime desc");
	}

	/** calendarId 为空：所有未读消息；否则这个日程的消息 */
	public List<UserNewLy.ListBean> getNewInformationLy(String calendarId, String uid) {
		if (!hasTable("CLCommentTable")) {
			return new ArrayList<UserNewLy.ListBean>();
		}
		if (calendarId == null || calendarId.length() == 0) {
			// Without a calendarId only unread (isNew 1) messages are returned, newest first.
			return beans(UserNewLy.ListBean.class, "select * from CLCommentTable where isNew=1 order by changeTime desc");
		}
		return beans(UserNewLy.ListBean.class, "select * from CLCommentTable where calendarId=? order by changeTime desc",
				calendarId);
	}

	public void deleteNewInformationLy(int id) {
		if (hasTable("CLCommentTable")) {
			exec("delete from CLCommentTable where id=?", id);
		}
	}

	/** 这个日程的消息都已读 */
	public void updateNewInforIsNew(String calendarId) {
		if (hasTable("CLCommentTable")) {
			exec("update CLCommentTable set isNew=0 where calendarId=?", calendarId);
		}
	}

	/** 这条消息已看过（newtype = "0"） */
	public void updateNewInforNewType(String id) {
		if (hasTable("CLCommentTable")) {
			// Marks the message both seen and no longer new.
			exec("update CLCommentTable set newtype='0',isNew=0 where id=?", id);
		}
	}

	// ------------------------------------------------------------------ tb_function_my（推荐功能）

	public void insert_tb_function_my(WBA_FindFunctionMy.ListBean bean) {
		ContentValues cv = beanValues("tb_function_my", bean);
		// A clash on a unique key replaces the stored row, so a repeated download updates in
		// place.
		db().insertWithOnConflict("tb_function_my", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 一条推荐功能；没有时 url、name 为 "" */
	public WBA_FindFunctionMy.ListBean get_tb_function_my(String id) {
		Map<String, String> map = row("select * from tb_function_my where id=?", id);
		// A missing id yields a bean built from a map with empty url, name and image, so those
		// fields are "" rather than null.
		if (map == null) {
			map = new HashMap<String, String>();
			map.put("url", "");
			map.put("name", "");
			map.put("image", "");
		}
		return toBean(map, WBA_FindFunctionMy.ListBean.class);
	}

	/** 类别（remark1）为 type 的推荐功能 */
	public List<WBA_FindFunctionMy.ListBean> getAll_tb_function_my(int type) {
		// type is bound as text to match remark1.
		return beans(WBA_FindFunctionMy.ListBean.class, "select * from tb_function_my where remark1=? order by id asc",
				String.valueOf(type));
	}

	/** 有图片的推荐功能 */
	public List<WBA_FindFunctionMy.ListBean> getAllImage_tb_function_my() {
		return beans(WBA_FindFunctionMy.ListBean.class,
				"select * from tb_function_my where image is not null and image!='' order by id asc");
	}

	// ------------------------------------------------------------------ 推荐重复（好友的重复模板）

	public List<RepeatRecommendTitle.PageBean.ItemsBean> getAllRepeatTypeData() {
		// Returns categories in orderId order, then by id.
		return beans(RepeatRecommendTitle.PageBean.ItemsBean.class,
				"select * from RepeatCommendTypeTable order by orderId asc,id asc");
	}

	public List<RepeatRecommendContent.PageBean.ItemsBean> getAllRepeatContentData(String ctype) {
		return beans(RepeatRecommendContent.PageBean.ItemsBean.class,
				"select * from RepeatCommendContentTable where ctype=? order by id asc", ctype);
	}

	public void saveRepeatCommendContentData(RepeatRecommendContent.PageBean.ItemsBean bean) {
		db().insertWithOnConflict("RepeatCommendContentTable", null, beanValues("RepeatCommendContentTable", bean),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 重新下载前清掉这一类的推荐内容 */
	public void deleteRepeatCommendTypeAllContentData(Object ctype) {
		// ctype is bound as text.
		exec("delete from RepeatCommendContentTable where ctype=?", str(ctype));
	}

	// ------------------------------------------------------------------ 清空

	/** 退出或换账号：清空本地用户数据（节假日、签到积分等固定数据保留） */
	public void douleClear() {
		// HolidayTable and CLAdsTable are not listed, so holiday and sign-in score data survive a
		// clear.
		String[] tables = {SCH, REP, "EveryClockTable", "CLCategoryTable", NT, ND, NTY, "NoteLYTable", CN,
				"CalenderNoteDataTable", NF, MS, "MFMessageSendTable", FS, SR, SRD, "tb_function_my",
				"RepeatCommendTypeTable", "RepeatCommendContentTable", "FriendsListTable", "FriendDownAllScheduleBean",
				"FriendCommonReply", "CLCommentTable"};
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (String table : tables) {
				// Tables created on demand may be missing, and deleting from one would throw and
				// roll back the whole clear; the transaction makes the clear all or nothing.
				if (hasTable(table)) {
					db.execSQL("delete from " + table);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ------------------------------------------------------------------ 老版本的调用，按程序的日程和重复回答

	/*
	 * 主页（角标、语音播报、横屏周视图）、快速新建 NewBuildActivity、重复页和它打开的页面、老版本小部件
	 * 调用 DBContextApplication 的这些方法；日程和重复只有程序的一套（ScheduleTable、CLRepeatTable），
	 * 这里按程序的表回答，键名照老版本。
	 */

	/** 日程行的老版本键（LocateAllNoticeTable 的列名） */
	private static final String NOTICE_ROWS = "select schID as ID,schContent as noticeContent,schDate as noticeDate,"
			+ "schTime as alarmClockTime,schDisplayTime as displayAlarm,schIsPostpone as postpone,"
			+ "case schIsEnd when 1 then 14 else 0 end as colorType,0 as parentId,0 as tType,'' as cdLastDate from " + SCH;

	/** 重复行的老版本键（LocateRepeatNoticeTable 的列名）；农历每年（6）算每年，工作日（5）算每天 */
	private static final String REPEAT_ROWS = "select repID as key_id,repContent as key_tpContent,"
			+ "case repType when 6 then 4 when 5 then 1 else repType end as key_tpDataType,"
			+ "substr(repNextCreatedTime,1,10) as key_tpDate,repTime as key_tpTime,"
			+ "replace(replace(repTypeParameter,'[\"',''),'\"]','') as key_tpDay,"
			+ "case repIsPuase when 1 then 0 else 1 end as key_tpOpenState,repIsImportant as key_tpIsStarred,"
			+ "repIsAlarm as key_tpDisplayAlarm,repBeforeTime as key_tpBeforTime,repRingCode as key_tpAlarmSound,"
			+ "repRingDesc as key_tpAlarmSoundDesc from " + REP;

	/** 正在为这条重复生成下一次（addLocalNoticeData 把日程挂到它上面），0 为没有 */
	private int nextFor;

	/** 主页角标：未完成的待办数（日程页头部的待办），其他计数照旧 */
	@Override
	public Map<String, String> getLocalCountNoticeNoEnd() {
		Map<String, String> map = super.getLocalCountNoticeNoEnd();
		// Starts from the parent's counts and replaces only noEndCount with the number of
		// unfinished to-dos over all dates, since "" disables the day filter.
		map.put("noEndCount", String.valueOf(queryCalenderData("", 1).size()));
		return map;
	}

	/** 今天未完成的日程（语音播报、老版本小部件） */
	@Override
	public List<Map<String, String>> getTodayNotEnd() {
		// Rows use the older key names from NOTICE_ROWS; only today's unfinished entries are
		// returned, so colorType is 0 for each.
		return rows(NOTICE_ROWS + " where " + SCH_LIVE + " and schIsEnd=0 and schDate=?" + SCH_ORDER, day(0));
	}

	/** 横屏周视图：par 为 "周一,周日" */
	@Override
	public List<Map<String, List<Map<String, String>>>> queryAllLocalWeekForUserId(int pageSize, int pageIndex,
			int userId, int timeType, String par, int choiceWeek, int tType) throws Exception {
		// par must hold two yyyy-MM-dd dates separated by a comma; with fewer parts the index
		// throws, and the exception passes through the throws clause.
		String[] week = par.split(",");
		return GetListMapData.getListMapdata(rows(NOTICE_ROWS + " where " + SCH_LIVE
				+ " and schDate>=? and schDate<=?" + SCH_ORDER, week[0], week[1]), week[0]);
	}

	/** 按名字找程序的提醒铃声（assets/beforebell.xml） */
	@Override
	public Map<String, String> queryMusicByAlarmDesc(String alarmDesc) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map<String, String> bell : XmlUtil.readBeforeBellXML(this)) {
			// Each bell whose name equals alarmDesc is copied, so the last match wins; no match
			// returns an empty map.
			if (bell.get("name").equals(alarmDesc)) {
				map.put("alarmSound", bell.get("value"));
				map.put("alarmSoundDesc", alarmDesc);
			}
		}
		return map;
	}

	/** 新建日程（快速新建、推荐）；生成重复的下一次时挂到 nextFor 上，不单独上传 */
	@Override
	public boolean addLocalNoticeData(String alarmClockTime, String alarmSound, String alarmSoundDesc, int beforTime,
			String cdLastDate, int colorType, int displayAlarm, int displayDate, String fromUserImg,
			String fromUserNickName, String imageName, int isNeedPush, String noticeContent, String noticeDate,
			int postpone, int senduid, String tags, int locateUpdateState, int tpId, String source,
			String noticeOriginalDate, int sourceType, int sourceId, String toUserName, int tType, int parentId,
			int locateNoId, int aFinishCount, int allFinishCount, int isStarred) {
		// Old ring file names are swapped for the user's default ring code and description.
		String[] ring = ring(alarmSound, alarmSoundDesc);
		// Maps the old arguments onto insertScheduleData: displayAlarm fills both schIsAlarm and
		// schDisplayTime, colorType 14 becomes finished, and while nextFor is set the entry is
		// linked (schRepeatLink 1) to that repeat with schRepeatDate as date plus time and state
		// 0, so it is not uploaded on its own.
		return insertScheduleData(noticeContent, noticeDate, alarmClockTime, displayAlarm, beforTime, displayAlarm,
				postpone, isStarred, 0, colorType == 14 ? 1 : 0, now(), "", 0, "", "", nextFor,
				nextFor == 0 ? "" : noticeDate + " " + alarmClockTime, now(), nextFor == 0 ? locateUpdateState : 0, 0,
				nextFor == 0 ? 0 : 1, ring[1], ring[0], "", 0, 0, 0, "", imageName, 0, 0, 0, 0, "", "", "");
	}

	/**
	 * 新建重复（重复页、模板、导入节假日）：写入 CLRepeatTable（节假日为每年，农历的为农历每年），
	 * 规则参数照程序的写法（每周 1…7 为周一至周日，每月几号，每年 MM-dd，农历每年如 "正月初一"），开启的再生成第一次
	 */
	@Override
	public boolean addLocalRepeatANoticeData(String tpAlarmSound, String tpAlarmSoundDesc, int tpBeforTime,
			String tpContent, String key_tpCreateTime, int key_tpDataType, String tpDate, int key_tpDisplayAlarm,
			int tpIsRemind, String key_tpLastDate, int tpOpenState, int tpPostpone, String tpTime,
			String key_tpUpdateTime, int tpUserId, int locateUpdateState, int week, int lunarType, int isStarred) {
		// Type 10 is the older yearly kind: lunarType 1 becomes 6 (lunar yearly), otherwise 4
		// (yearly); other types pass through unchanged.
		int type = key_tpDataType != 10 ? key_tpDataType : lunarType == 1 ? 6 : 4;
		// Daily repeats get no parameter; the others get a one-element array: the weekday for
		// weekly, the day of month for monthly (a tpDate ending in "-05" gives ["5"]), the
		// parent's lunar date description for lunar yearly, and MM-dd for yearly.
		String param = key_tpDataType == 1 ? "" : "[\"" + (key_tpDataType == 2 ? String.valueOf(week)
				: key_tpDataType == 3 ? String.valueOf(toInt(tpDate.substring(8)))
				: type == 6 ? queryLunarAndSolarList(1, tpContent).get("dateDesc") : tpDate.substring(5)) + "\"]";
		String[] ring = ring(tpAlarmSound, tpAlarmSoundDesc);
		// repIsPuase is the inverse of tpOpenState: a closed repeat (0) is stored as paused (1).
		if (!insertCLRepeatTableData(tpBeforTime, 0, 1, type, key_tpDisplayAlarm, tpOpenState == 0 ? 1 : 0,
				isStarred, 0, locateUpdateState, param, "", "", key_tpCreateTime, tpDate, tpContent, key_tpCreateTime,
				"", "", tpTime, ring[1], ring[0], key_tpUpdateTime, 0, "", 0, "", "", 0, 0, 0, "", "", 0,
				0, "", 0, 0, "", "", "", "", "", "", "")) {
			return false;
		}
		// A closed repeat succeeds without a first occurrence; an open one reads the new id from
		// repschId at once and generates it.
		return tpOpenState == 0 || nextItem(repschId, key_tpDataType, tpDate, week, lunarType);
	}

	/**
	 * 重复 repID 的下一次：日期按老版本的规则算（DBContextApplication.addLocalRepeatANoticeData 算出并写下它的
	 * 规则行和第一次，第一次经 addLocalNoticeData 成为挂在 repID 上的日程），规则行随即删掉；
	 * 记下重复的下一次时间。
	 */
	private boolean nextItem(int repID, int type, String date, int week, int lunarType) {
		Map<String, String> rep = QueryhongFuData(String.valueOf(repID));
		// The id getLocalId gives for the parent's rule table before the call is the one
		// deleteSynLocalRepeat removes afterwards.
		int key = getLocalId(-1, "LocateRepeatNoticeTable", "key_id");
		// nextFor is set only around the parent call, so addLocalNoticeData attaches the generated
		// occurrence to repID; it is reset right after so later plain inserts are not linked.
		nextFor = repID;
		boolean ok = super.addLocalRepeatANoticeData(rep.get("repRingCode"), rep.get("repRingDesc"),
				toInt(rep.get("repBeforeTime")), rep.get("repContent"), now(), type, date, toInt(rep.get("repIsAlarm")),
				1, "", 1, 0, rep.get("repTime"), now(), 0, 0, week, lunarType, toInt(rep.get("repIsImportant")));
		nextFor = 0;
		deleteSynLocalRepeat(String.valueOf(key));
		// The repeat's next time becomes the latest schRepeatDate among its children, a date plus
		// time written by addLocalNoticeData.
		exec("update " + REP + " set repNextCreatedTime=(select max(schRepeatDate) from " + SCH
				+ " where schRepeatID=?) where repID=?", repID, repID);
		return ok;
	}

	/** 重复页的列表（按时间） */
	@Override
	public List<Map<String, String>> getLocalRepeatANoticeData(String ttype) {
		// Sorted by time of day, then id; deleted repeats are hidden.
		return rows(REPEAT_ROWS + " where repUpdateState!=3 order by repTime asc,repID asc");
	}

	/** 暂停/开启（key_tpOpenState）、重要（key_tpIsStarred，也标到未完成的子日程），记为修改 */
	@Override
	public boolean updateLocalRepeatANoticeData(String key_id, Map<String, String> map) {
		if (map.containsKey("key_tpOpenState")) {
			// An older open state of "0" means paused, so it stores repIsPuase 1; any other value
			// stores 0.
			exec("update " + REP + " set repIsPuase=? where repID=?", "0".equals(map.get("key_tpOpenState")) ? 1 : 0,
					key_id);
		}
		if (map.containsKey("key_tpIsStarred")) {
			exec("update " + REP + " set repIsImportant=? where repID=?", toInt(map.get("key_tpIsStarred")), key_id);
			// Only unfinished children take the new importance; finished ones keep theirs.
			exec("update " + SCH + " set schIsImportant=? where schRepeatID=? and schIsEnd=0", toInt(map.get("key_tpIsStarred")),
					key_id);
		}
		// Whatever keys were given, the repeat is stamped and moved through changed().
		exec("update " + REP + " set repUpdateTime=?,repUpdateState=" + changed("repUpdateState") + " where repID=?",
				now(), key_id);
		return true;
	}

	/** 删除重复：今天及以后未完成的子日程一起删；没上传过的直接删，其余记为删除待上传 */
	@Override
	public boolean deleteLocalRepeatANoticeData(String key_id) {
		deleteRepeatLocalNotice(key_id);
		// Children are removed first; then a never-uploaded repeat (state 1) is deleted, and the
		// update that follows matches only a repeat that still exists, flagging it 3.
		exec("delete from " + REP + " where repID=? and repUpdateState=1", key_id);
		exec("update " + REP + " set repUpdateTime=?,repUpdateState=3 where repID=?", now(), key_id);
		return true;
	}

	/** 重复在今天及以后未完成的子日程 */
	@Override
	public boolean deleteRepeatLocalNotice(String tpId) {
		// Past and finished children stay as history; today's unfinished ones go even if their
		// time has passed.
		exec("delete from " + SCH + " where schRepeatID=? and schIsEnd=0 and schDate>=?", tpId, day(0));
		return true;
	}

	/** 开启的、进日程表的（repInSTable 0）重复没有以后的子日程时，生成下一次 */
	@Override
	public boolean addRepeatToNoticeData() {
		// Cut to sixteen characters so it lines up with a date, a space and an HH:mm time in the
		// comparison below.
		String now = now().substring(0, 16);
		// Picks open repeats kept in the schedule table that have no child at or after this
		// minute, so a call tops up only repeats whose occurrences have run out.
		for (Map<String, String> rep : rows("select * from " + REP + " where repUpdateState!=3 and repIsPuase=0 and repInSTable=0"
				+ " and not exists (select 1 from " + SCH + " where schRepeatID=repID and schDate||' '||schTime>=?)", now)) {
			String next = rep.get("repNextCreatedTime");
			// Without a next time of at least ten characters, generation starts from repStartDate.
			String date = next.length() >= 10 ? next.substring(0, 10) : rep.get("repStartDate");
			int type = toInt(rep.get("repType"));
			// Lunar yearly (6) goes to the older code as type 10 with lunarType 1; the week is the
			// digits of repTypeParameter run together, e.g. ["5"] gives 5.
			nextItem(toInt(rep.get("repID")), type == 6 ? 10 : type, date,
					toInt(rep.get("repTypeParameter").replaceAll("\\D", "")), type == 6 ? 1 : 0);
		}
		return true;
	}

	/** 老版本的铃声是 assets 里的文件名（aurora.ogg），程序的闹钟放的是铃声代码（assets/代码.mp3）：换成程序的默认铃声 */
	private String[] ring(String code, String desc) {
		SharedPrefUtil pref = new SharedPrefUtil(this, "userFile");
		// Codes ending in .ogg are replaced by the user's saved musicCode and musicDesc, or the
		// fallbacks given here; other codes, null included, pass through. Index 0 holds the code
		// and index 1 the description.
		return code == null || !code.endsWith(".ogg") ? new String[] { code, desc }
				: new String[] { pref.getString("musicCode", "g_88"), pref.getString("musicDesc", "完成任务") };
	}

	/** 已有的重复内容（导入节假日时标出已导入的） */
	@Override
	public List<Map<String, String>> getRepeatHoliday() {
		// Only the content column under the older key, with deleted repeats excluded.
		return rows("select repContent as key_tpContent from " + REP + " where repUpdateState!=3");
	}
}
