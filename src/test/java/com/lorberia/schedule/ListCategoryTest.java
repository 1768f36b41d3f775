package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A list's category (row menu → 分类), the list editor's 返回, the lists tab after changes elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ListCategoryTest {

	/** A guest files two lists; rows keep their counts, 分类 ticks, the editor's category screen lists them. */
	@Test
	public void guestFilesListsInCategories() throws Exception {
		Activity hub = ListsTabTest.listsTab(AppHost.guestHub());
		ListsTabTest.newList(hub, "牛奶", "面包");
		ListsTabTest.newList(hub, "护照", "充电器");
		pick(hub, "牛奶", 1);
		pick(hub, "护照", 0);
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("牛奶(0/2)") && screen.contains("护照(0/2)"));
		ListView types = (ListView) ListsTabTest.menu(hub, "牛奶", R.id.fenlei).findViewById(R.id.state_lv);
		assertTrue(((CheckBox) types.getChildAt(1).findViewById(R.id.state_item_cb)).isChecked());
		ShadowDialog.getLatestDialog().dismiss();

		ListView rows = (ListView) hub.findViewById(R.id.al_listview);
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.qdll).performClick();
		AppHost.idle(300);
		Activity editor = AppHost.next(hub);
		AppHost.idle(300);
		((ViewGroup) editor.findViewById(R.id.note_edit_list)).getChildAt(0).findViewById(R.id.tv_gd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.copy_note).performClick();
		AppHost.idle(300);
		String dialog = ChecklistTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The editor's 复制到其他清单 lists the other lists by category (not the one it is open on).
		assertTrue(dialog, dialog.contains("生活(1)|牛奶(0/2)") || dialog.contains("工作(1)|护照(0/2)"));
		// A finger on that list's name there picks it: the item is added to it.
		ExpandableListView lists = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expand_list);
		View name = null;
		for (int i = 0; i < lists.getChildCount(); i++) {
			View t = lists.getChildAt(i).findViewById(R.id.title);
			if (t != null && ((TextView) t).getText().toString().endsWith("(0/2)")) {
				name = t;
			}
		}
		int[] at = new int[2];
		name.getLocationInWindow(at);
		float x = at[0] + name.getWidth() / 2f, y = at[1] + name.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		name.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		name.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.idle(300);
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		List<Integer> sizes = new ArrayList<>();
		for (NoteTitleDetailBean.TDelListBean list : App.getDBcApplication().getAllNoteTitlesData(myId(), false)) {
			sizes.add(App.getDBcApplication().getTitleNoteDetailData(myId(), list.titleId, false).size());
		}
		java.util.Collections.sort(sizes);
		assertEquals("[2, 3]", sizes.toString());
	}

	/** A registered user's category goes up with an upload and comes back on a new install after login. */
	@Test
	public void categoryGoesUpAndComesBackAfterLogin() throws Exception {
		String phone = LoginTest.newPhone();
		Activity start = AppHost.next(LoginTest.loginWithPhone(phone));
		start.findViewById(R.id.start_btn).performClick();
		Activity hub = ListsTabTest.listsTab(AppHost.next(start));
		ListsTabTest.newList(hub, "行李", "伞");
		pick(hub, "行李", 1);
		LoginTest.uploadFromMyTab(hub);
		String uid = myId();
		JsonArray onServer = ChecklistTest.post("userDetail_downTbUserDetailAndDetailTitle.do", "uId", uid,
				"changeTime", "2016-01-01").getAsJsonArray("tDelList");
		assertEquals(1, onServer.size());
		assertEquals("2", onServer.get(0).getAsJsonObject().get("remark1").getAsString());

		App.getDBcApplication().douleClear();
		RuntimeEnvironment.getApplication().getSharedPreferences("userFile", 0).edit().clear().commit();
		AppHost.next(LoginTest.loginWithPhone(phone));
		LoginTest.runUntil(() -> !App.getDBcApplication().getAllNoteTitlesData(uid, false).isEmpty());
		assertEquals("2", App.getDBcApplication().getAllNoteTitlesData(uid, false).get(0).remark1);
	}

	/** 返回 in the list editor leaves it as the back key does: the list is kept and shows on the tab. */
	@Test
	public void backInTheListEditorLeavesIt() throws Exception {
		Activity hub = ListsTabTest.listsTab(AppHost.guestHub());
		hub.findViewById(R.id.add_btn_image).performClick();
		Activity editor = AppHost.next(hub);
		AppHost.idle(300);
		EditText row = (EditText) ((ViewGroup) editor.findViewById(R.id.note_edit_list)).getChildAt(0).findViewById(R.id.et_edit_text);
		row.setText("买票");
		editor.findViewById(R.id.top_ll_back).performClick();
		assertTrue(editor.isFinishing());
		AppHost.result(editor, hub);
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("我的清单(1)"));
	}

	/** With the lists tab opened once, a public list saved from the found page shows when it is opened again. */
	@Test
	public void listSavedFromTheFoundPageShowsOnTheListsTab() throws Exception {
		ChecklistTest.openList(5003, 1, "户外", "pub-picnic", "周末野餐", "餐布", "水果");
		ChecklistTest.publish(5003, "pub-picnic", "周末野餐", "餐布", "水果");
		Activity hub = ListsTabTest.listsTab(AppHost.guestHub());
		hub.findViewById(R.id.main_botton_rl_found).performClick();
		AppHost.idle(1500);
		ListView latest = (ListView) hub.findViewById(R.id.listview1);
		latest.performItemClick(latest.getChildAt(0), 0, 0);
		Activity detail = AppHost.next(hub);
		AppHost.idle(1500);
		detail.findViewById(R.id.my_friend_ll_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.savemyqd).performClick();
		detail.finish();
		AppHost.back(hub);
		String screen = AppHost.screen(ListsTabTest.listsTab(hub));
		assertTrue(screen, screen.contains("我的清单(1)") && screen.contains("周末野餐"));
	}

	/** Row menu → 分类 → the category at this row of the dialog. */
	private static void pick(Activity hub, String list, int row) {
		ListView types = (ListView) ListsTabTest.menu(hub, list, R.id.fenlei).findViewById(R.id.state_lv);
		types.performItemClick(types.getChildAt(row), row, 0);
		AppHost.idle(300);
	}

	private static String myId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", 0).getString("userId", "");
	}
}
