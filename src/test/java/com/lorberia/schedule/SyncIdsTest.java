/*
 * Drives the app under Robolectric from a hub reached through LoginTest.phoneHub, adds repeats and
 * items through the screens, uploads them, and then checks the result in two places: the server,
 * through its download endpoints, and the local SQLite tables, through RepeatTest.one. The helpers
 * repeat, serverRepeats and serverRows share one pattern. They key rows by their content text in a
 * TreeMap, so the key order is fixed and a content text that comes back twice fails the test at
 * once. Each test starts its own hub, so the tests do not share state.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/** A second upload's new rows get their own ids; the repeat tab after an upload uses the new ids. */
@RunWith(RobolectricTestRunner.class)
public class SyncIdsTest {

	/** Two repeats and two items, upload, one more of each, upload again: the server holds six rows, each once. */
	@Test
	public void secondUploadGivesNewRowsTheirOwnIds() throws Exception {
		Activity hub = LoginTest.phoneHub();
		repeat(hub, "晨读");
		repeat(hub, "夜跑");
		LoginTest.addItem(hub, "买菜");
		LoginTest.addItem(hub, "交水费");
		LoginTest.uploadFromMyTab(hub);
		repeat(hub, "练琴");
		LoginTest.addItem(hub, "取快递");
		LoginTest.uploadFromMyTab(hub);

		// A TreeMap sorts String keys by UTF-16 code units, which fixes the expected order below:
		// 夜 (U+591C) comes before 晨 (U+6668), which comes before 练 (U+7EC3); 买 (U+4E70) comes
		// before 交 (U+4EA4), which comes before 取 (U+53D6).
		Map<String, String> repeats = serverRepeats("repId");
		// The calendar download is called with type 1, and its rows sit in the tbCalendar array of
		// the first entry of maps, keyed here by cContent with cId as the value.
		Map<String, String> items = serverRows(LoginTest.post("schedule_getAllTbCalendar.htm", "cUid", LoginTest.pref("userId"),
				"beforDownTime", "2000-01-01", "type", "1").getAsJsonArray("maps").get(0).getAsJsonObject()
				.getAsJsonArray("tbCalendar"), "cContent", "cId");
		assertEquals("[夜跑, 晨读, 练琴]", repeats.keySet().toString());
		assertEquals("[买菜, 交水费, 取快递]", items.keySet().toString());
		// Repeat ids and item ids go into one set, so six entries means no id was handed out
		// twice, whether across the two uploads or between a repeat and an item.
		HashSet<String> ids = new HashSet<String>();
		for (Map.Entry<String, String> rep : repeats.entrySet()) {
			// The local row with the same content must carry the id the server holds for it.
			assertEquals(rep.getValue(), RepeatTest.one("select repID from CLRepeatTable where repContent=?", rep.getKey()));
			ids.add(rep.getValue());
		}
		for (Map.Entry<String, String> item : items.entrySet()) {
			assertEquals(item.getValue(), RepeatTest.one("select schID from ScheduleTable where schContent=?", item.getKey()));
			ids.add(item.getValue());
		}
		assertEquals(ids.toString(), 6, ids.size());
	}

	/** Right after an upload, the repeat tab edits, pauses and deletes the repeats it shows, here and on the server. */
	@Test
	public void repeatTabActsOnItsRowsRightAfterAnUpload() throws Exception {
		Activity hub = LoginTest.phoneHub();
		repeat(hub, "晨读");
		repeat(hub, "夜跑");
		repeat(hub, "练琴");
		LoginTest.uploadFromMyTab(hub);
		// The tab is opened again because repeat() comes back to the hub through back(), and the
		// list has to be showing before row() can find the views in it.
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(300);

		RepeatTest.row(hub, "晨读", R.id.myrepeat_left_ll).performClick();
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_editor).performClick();
		Activity edit = AppHost.next(hub);
		((EditText) edit.findViewById(R.id.newrepeat_content_et)).setText("早读");
		edit.findViewById(R.id.newrepeat_save_ll).performClick();
		// Back on the hub, the repeat list must show the saved edit before the next row is looked
		// up.
		AppHost.back(hub);
		RepeatTest.row(hub, "夜跑", R.id.myrepeat_left_ll).performClick();
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_bt_pause).performClick();
		RepeatTest.row(hub, "练琴", R.id.myrepeat_delete_tv).performClick();
		AppHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
		AppHost.idle(300);
		assertTrue(RepeatTest.listShows(hub, "早读"));
		assertFalse(RepeatTest.listShows(hub, "练琴"));
		// The query leaves out rows whose repUpdateState is 3, so the deleted 练琴 must be missing
		// here; 夜跑 must show as paused (1) and the renamed 早读 as running (0).
		assertEquals("夜跑:1,早读:0", RepeatTest.one("select group_concat(r, ',') from (select repContent||':'||repIsPuase r"
				+ " from CLRepeatTable where repUpdateState!=3 order by repContent)"));

		LoginTest.uploadFromMyTab(hub);
		// After the second upload the server must hold exactly these two repeats: the rename
		// arrives under its new text, and the deleted repeat is gone.
		assertEquals("{夜跑=1, 早读=0}", serverRepeats("repIsPuase").toString());
	}

	/** 上传本地数据 of a logged-in user also uploads the reminder settings. */
	@Test
	public void uploadSendsTheReminderSettings() throws Exception {
		Activity hub = LoginTest.phoneHub();
		LoginTest.addItem(hub, "买菜");
		// The setting is written straight into the userFile preferences; the server's user record
		// must then return the same value.
		RuntimeEnvironment.getApplication().getSharedPreferences("userFile", Context.MODE_PRIVATE).edit()
				.putString("morningTime", "06:45").commit();
		LoginTest.uploadFromMyTab(hub);
		assertEquals("06:45", LoginTest.post("user_findTbUserMannge.do", "uid", LoginTest.pref("userId"))
				.getAsJsonArray("list").get(0).getAsJsonObject().get("morningTime").getAsString());
	}

	/** The tab's add menu, 每天: types the text and saves. */
	private static void repeat(Activity hub, String text) throws Exception {
		hub.findViewById(R.id.main_botton_rl_repeat).performClick();
		AppHost.idle(300);
		Activity build = RepeatTest.newRepeat(hub, R.id.main_bt_everyday);
		((EditText) build.findViewById(R.id.newrepeat_content_et)).setText(text);
		build.findViewById(R.id.newrepeat_save_ll).performClick();
		// Each call ends back on the hub, so these calls can be chained one after another.
		AppHost.back(hub);
	}

	/** The user's repeats on the server: content → the field's value. */
	private static Map<String, String> serverRepeats(String field) throws Exception {
		return serverRows(LoginTest.post("repeat_synDownloadData.htm", "cUid", LoginTest.pref("userId"),
				"beforDownTime", "2000-01-01").getAsJsonArray("list"), "repContent", field);
	}

	/** content → the field's value of each row; a content that comes twice fails. */
	private static Map<String, String> serverRows(JsonArray rows, String content, String field) {
		Map<String, String> out = new TreeMap<String, String>();
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			// Map.put returns the value that was there before, so a repeated content text fails
			// the test, with the raw rows as the message; a row that lacks either field fails
			// earlier, in getAsString.
			assertNull(rows.toString(), out.put(row.get(content).getAsString(), row.get(field).getAsString()));
		}
		return out;
	}
}
