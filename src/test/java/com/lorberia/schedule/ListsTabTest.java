package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The hub's lists tab (清单, QDListFragment) and its found tab (发现, NewMyFoundFragment). */
@RunWith(RobolectricTestRunner.class)
public class ListsTabTest {

	/** A guest makes two lists, renames one and files it in another category, deletes the other. */
	@Test
	public void guestMakesRenamesDeletesAndFilesLists() throws Exception {
		Activity hub = listsTab(AppHost.guestHub());
		newList(hub, "牛奶", "面包");
		newList(hub, "护照", "充电器");
		String screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("我的清单(2)") && screen.contains("牛奶") && screen.contains("护照"));

		EditText name = (EditText) menu(hub, "牛奶", R.id.rename).findViewById(R.id.notetypename_et);
		type(name, "早饭");
		enter(name);
		assertEquals("[, 早饭]", titles());
		assertTrue(AppHost.screen(hub), AppHost.screen(hub).contains("早饭(0/2)"));

		menu(hub, "护照", R.id.delete);
		assertEquals("[早饭]", titles());
		screen = AppHost.screen(hub);
		assertTrue(screen, screen.contains("我的清单(1)") && !screen.contains("护照"));

		ListView types = (ListView) menu(hub, "早饭", R.id.fenlei).findViewById(R.id.state_lv);
		assertEquals("生活", ((TextView) types.getChildAt(1).findViewById(R.id.state_item_title)).getText().toString());
		types.performItemClick(types.getChildAt(1), 1, 0);
		AppHost.idle(300);
		assertEquals(2, App.getDBcApplication().getAllNoteTitlesData(myId(), false).get(0).styles);
	}

	// ---------------------------------------------------------------- through the app

	private static Activity listsTab(Activity hub) {
		hub.findViewById(R.id.main_botton_rl_qd).performClick();
		AppHost.idle(500);
		return hub;
	}

	/** The lists tab's add button: a new list in the editor, one item a row, then back. */
	private static void newList(Activity hub, String... items) throws Exception {
		hub.findViewById(R.id.add_btn_image).performClick();
		Activity editor = AppHost.next(hub);
		AppHost.idle(300);
		ViewGroup rows = (ViewGroup) editor.findViewById(R.id.note_edit_list);
		for (int i = 0; i < items.length; i++) {
			EditText row = (EditText) rows.getChildAt(i).findViewById(R.id.et_edit_text);
			row.requestFocus();
			type(row, items[i]);
			if (i < items.length - 1) {
				enter(row);
			}
		}
		editor.onBackPressed();
		AppHost.result(editor, hub);
	}

	/** Replaces the field's text as typing does: the cursor ends after the text. */
	private static void type(EditText field, String text) {
		field.setText(text);
		field.setSelection(text.length());
	}

	private static void enter(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.idle(300);
	}

	/** Opens the row menu of the list showing this text and picks an entry; the dialog on top after. */
	private static Dialog menu(Activity hub, String text, int entry) {
		ListView list = (ListView) hub.findViewById(R.id.al_listview);
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (title != null && title.getText().toString().contains(text)) {
				row = list.getChildAt(i);
			}
		}
		if (row == null) {
			throw new AssertionError("no row " + text + " in\n" + AppHost.screen(hub));
		}
		row.findViewById(R.id.more).performClick();
		AppHost.idle(300);
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		AppHost.idle(300);
		return ShadowDialog.getLatestDialog();
	}

	/** This user's list titles, sorted. */
	private static String titles() {
		List<String> titles = new ArrayList<String>();
		for (NoteTitleDetailBean.TDelListBean t : App.getDBcApplication().getFiledNoteTitlesData(myId(), "0")) {
			titles.add(t.titles);
		}
		java.util.Collections.sort(titles);
		return titles.toString();
	}

	private static String myId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userFile", 0).getString("userId", "");
	}
}
