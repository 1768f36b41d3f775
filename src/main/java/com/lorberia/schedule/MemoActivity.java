/*
 * Shows a swipeable list of entries that can be switched between two collections, memos (type 0)
 * and archive (type 1), and lets the user add, edit, copy, archive or delete them. Each list load
 * runs MembersAsyncTask off the main thread. It queries the application database for the current
 * type and refills mPinnedList in place before notifying the adapter. New entries come from the
 * clipboard, from speech recognition, or from MemoNewActivity. Writes run in their own AsyncTasks
 * and, on success, clear the list and start another load. The type field is shared state read by
 * the queries, the archive toggle and the menus, so it must be set before a load starts.
 */
package com.lorberia.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.lorberia.schedule.adapter.MemoAdapter;
import com.lorberia.schedule.swipexlistview.SwipeXListView;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记事本、档案柜
 */
public class MemoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MemoAdapter.onRightItemClickListener {

	private TextView members_tv_title;
	private LinearLayout members_back;
	private LinearLayout members_more;
	private SwipeXListView memo_list;
	private ImageView memo_1;
	private ImageView memo_2;
	private ImageView memo_3;
	/**
	 * Backing list shared with MemoAdapter; it is changed in place with clear and addAll rather
	 * than replaced, so the adapter keeps seeing the same instance.
	 */
	private List<Map<String, String>> mPinnedList;
	private MemoAdapter adapter;
	/**
	 * ID of the row picked for deletion by a swipe action; set before alertDeleteDialog runs and
	 * read later when the user confirms.
	 */
	private String memoID="";
	/**
	 * Decides which collection is loaded, which collection clipboard and voice entries are saved
	 * into, and which way the archive button moves an entry.
	 */
	private int type = 0;// 0备忘录 1档案柜

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memoactivity);
		init();
		
		// Shows the base class's loading dialog; MembersAsyncTask dismisses it in onPostExecute.
		createDialog("请稍后...");
		new MembersAsyncTask().execute();
	}

	private void init() {
		members_tv_title = (TextView) findViewById(R.id.members_tv_title);
		mPinnedList = new ArrayList<Map<String, String>>();
		adapter = new MemoAdapter(this, mPinnedList);
		adapter.setOnRightItemClickListener(this);
		memo_list = (SwipeXListView) findViewById(R.id.memo_list);
		// Pull-to-refresh and load-more are both off because the whole list comes from one query.
		memo_list.setPullLoadEnable(false);
		memo_list.setPullRefreshEnable(false);
		memo_list.setAdapter(adapter);
		memo_list.setOnItemClickListener(this);
		members_back = (LinearLayout) findViewById(R.id.members_back);
		members_more = (LinearLayout) findViewById(R.id.members_more);
		members_back.setOnClickListener(this);
		members_more.setOnClickListener(this);
		memo_1 = (ImageView) findViewById(R.id.memo_1);
		memo_1.setOnClickListener(this);
		memo_2 = (ImageView) findViewById(R.id.memo_2);
		memo_2.setOnClickListener(this);
		memo_3 = (ImageView) findViewById(R.id.memo_3);
		memo_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.members_back:
			finish();
			break;
		case R.id.members_more:// 弹菜单
			// In the memo view this opens the menu that offers the archive; in the archive view it
			// switches straight back to memos. Either way the list then reloads for the type in
			// effect at that moment.
			if (type == 0) {
				dialogShowMoreClick(null);
			} else {
				type = 0;
				members_tv_title.setText("备忘录");
			}
			createDialog("请稍后...");
			new MembersAsyncTask().execute();
			break;
		case R.id.memo_1:
			String str=paste(this);
			// An empty or whitespace-only clipboard creates nothing.
			if(!"".equals(str)){
				createDialog("加载中...");
				new NewMembersAsyncTask(str).execute();
			}
			break;
		case R.id.memo_2:
			xunfeiRecognizer();
			break;
		case R.id.memo_3:
			Intent intent = new Intent(this, MemoNewActivity.class);
			// Sent as a string, for example "1" in the archive view, so the new entry lands in the
			// collection on screen.
			intent.putExtra("nType", type + "");
			startActivity(intent);
			break;
		}
	}
	// 黏贴板 
	public static String paste(Context context) { 
			// Uses the text-only clipboard API; a clipboard with no text yields "", so callers
			// test for the empty string rather than null.
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				CharSequence text = cmb.getText();
				if (text == null) {
					return "";
				}
				return text.toString().trim();
	} 
	// 复制
	public static void copy(String content, Context context) { 
			// 得到剪贴板管理器 
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
	}
	/* 更多菜单 */
	private void dialogShowMoreClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_more_memo, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Makes the dialog 30 pixels narrower than the screen.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The handler registers itself on the menu's buttons in its constructor, so no variable
		// has to hold it.
		new MyItemClicks(dialog, more_pop_menu, mMap);
	}

	/* 记事本点击 */
	private void dialogShowItemClick(Map<String, String> mMap) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.dialog_groups_memo, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// Same wiring as the more menu, but with the per-entry actions bound to the tapped row's
		// map.
		new MyItemClick(dialog, more_pop_menu, mMap);
	}
	
	@Override
	public void onRightItemClick(View v, int position, int type) {
		// This type parameter is the swipe action and hides the collection field: 1 edits, any
		// other value asks to delete.
		if(type ==1){//编辑
			Intent intent = new Intent(this,
					MemoNewActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("id", mPinnedList.get(position).get("ID"));
			intent.putExtra("content", mPinnedList.get(position).get("noticeContent"));
			startActivity(intent);
		}else{
			// Kept in a field because the confirm button's listener runs later and reads it from
			// there.
			memoID=mPinnedList.get(position).get("ID");
			alertDeleteDialog();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's position runs two ahead of the data index, so position 2 opens
		// mPinnedList entry 0.
		Map<String, String> mMap = mPinnedList.get(position - 2);
		dialogShowItemClick(mMap);
	}
	
	private void xunfeiRecognizer() {
        // The app id comes from a string resource and is passed in key=value form.
        RecognizerDialog isrDialog = new RecognizerDialog(this, "appid="+getString(R.string.xunfei_id));
        isrDialog.setEngine("sms", null, null);
        isrDialog.setListener(recoListener);
        isrDialog.show();
    }
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads when the user comes back from another screen, such as MemoNewActivity, so
		// entries saved there show up.
		mPinnedList.clear();
		new MembersAsyncTask().execute();
	}
	private RecognizerDialogListener recoListener = new RecognizerDialogListener () {
        // Collects partial results across the onResults calls of one session; onEnd resets it so
        // the next session starts empty.
        String text="";
        public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
            for( RecognizerResult r : results) {
                text+=r.text;
            }
        }
        public void onEnd(SpeechError error) {
            // Only a session that ended without error and produced some text creates an entry,
            // saved into the current collection.
            if(error==null&&!"".equals(text)) {
            	createDialog("加载中...");
            	new NewMembersAsyncTask(text).execute();
            }
            text="";
        }
    };
	/*新建*/
	class NewMembersAsyncTask extends AsyncTask<Void, Void, Boolean> {
		String text="";
		public NewMembersAsyncTask(String text) {
			super();
			this.text=text;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<Map<String, String>> mList = null;
			Boolean bool= false;
			try {
				 // Any exception leaves bool false, which onPostExecute reports as a failed
				 // creation.
				 bool = DBContextApplication.getDBcApplication()
						.addLocalMemoData(type,text);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result " + mList);
			}
			return bool;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result) {
				// The list is cleared and reloaded so the new entry appears.
				mPinnedList.clear();
				new MembersAsyncTask().execute();
			} else {
				Toast.makeText(MemoActivity.this, "新建失败！", 500).show();
			}
		}
	}
	class MembersAsyncTask extends
			AsyncTask<Void, Void, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(Void... params) {
			List<Map<String, String>> mList = null;
			try {
				// Reads type when the task runs; an exception leaves mList null.
				mList = DBContextApplication.getDBcApplication()
						.queryAllLocalMemoforNoticeType(type, 1, 500);
			} catch (Exception e) {
			} finally {
				SystemOut.println("result " + mList);
			}
			return mList;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result, meaning the query failed, keeps the current rows on screen.
			if (result != null) {
				mPinnedList.clear();
				mPinnedList.addAll(0, result);
				adapter.notifyDataSetChanged();
			}
		}
	}

	class MyItemClick implements View.OnClickListener {
		private Dialog dialog;
		private Map<String, String> mMap;
		private Button edit;// 编辑
		private Button copyto;// 复制到新建
		private Button copy;// 复制
		private Button file;// 归档
		private Button group_bt_close;// 关闭

		public MyItemClick(Dialog dialog, View contentView,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.mMap = mMap;

			edit = (Button) contentView.findViewById(R.id.edit);
			edit.setOnClickListener(this);
			copyto = (Button) contentView.findViewById(R.id.copyto);
			copyto.setOnClickListener(this);
			copy = (Button) contentView.findViewById(R.id.copy);
			copy.setOnClickListener(this);
			file = (Button) contentView.findViewById(R.id.file);
			// In the archive view the same button moves the entry back to memos.
			if (type == 1) {
				file.setText("移至备忘录");
			}
			file.setOnClickListener(this);
			
			group_bt_close = (Button) contentView
					.findViewById(R.id.group_bt_close);
			group_bt_close.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit:// 编辑
				Intent intent = new Intent(MemoActivity.this,
						MemoNewActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("id", mMap.get("ID"));
				intent.putExtra("content", mMap.get("noticeContent"));
				startActivity(intent);
				break;
			case R.id.copyto:// 复制到新建
				Intent intentNew = new Intent(MemoActivity.this,
						NewBuildActivity.class);
				intentNew.putExtra("memoContent",
						mMap.get("noticeContent"));
				startActivity(intentNew);
				break;
			case R.id.copy:// 复制
				copy(mMap.get("noticeContent"),MemoActivity.this);
				Toast.makeText(MemoActivity.this, "内容成功复制至粘贴板", 500).show();
				break;
			case R.id.file:// 归档
				// Moves the entry to the other collection; after the reload it is gone from the
				// current view.
				new UPMembersAsyncTask(mMap.get("ID")).execute();
				break;
			}
			// Every button, close included, dismisses the menu after its action.
			dialog.dismiss();
		}
	}
	
	class UPMembersAsyncTask extends
	AsyncTask<Void, Void, Boolean> {
	String ID;
	public UPMembersAsyncTask(String ID) {
		super();
		this.ID=ID;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		List<Map<String, String>> mList = null;
		Boolean bool = false;
		try {
			// Writes the opposite collection: archive entries get notice type "0", memo entries
			// "1". A non-numeric ID throws inside the try block, is caught, and yields false.
			if (type == 1) {
				bool = DBContextApplication.getDBcApplication()
						.updateLocalMemoNoticeType(Integer.parseInt(ID), "0");
			} else {
				bool = DBContextApplication.getDBcApplication()
						.updateLocalMemoNoticeType(Integer.parseInt(ID), "1");
			}
		} catch (Exception e) {
		} finally {
			SystemOut.println("result " + mList);
		}
		return bool;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// On success the reload drops the moved entry from the current list.
			mPinnedList.clear();
			new MembersAsyncTask().execute();
		} else {
			Toast.makeText(MemoActivity.this, "归档失败！", 500).show();
		}
	}
}

	class MyItemClicks implements View.OnClickListener {
		private Dialog dialog;
		private Map<String, String> mMap;
		private Button files;
		private Button group_bt_close;

		public MyItemClicks(Dialog dialog, View contentView,
				Map<String, String> mMap) {
			this.dialog = dialog;
			this.mMap = mMap;

			files = (Button) contentView.findViewById(R.id.files);
			files.setOnClickListener(this);
			
			group_bt_close = (Button) contentView
					.findViewById(R.id.group_bt_close);
			group_bt_close.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.files:// 档案柜
				// Switches to the archive. The members_more click has already started a load for
				// type 0, so this starts a second load, for type 1.
				type = 1;
				members_tv_title.setText("档案柜");
				createDialog("请稍后...");
				new MembersAsyncTask().execute();
				break;
			}
			dialog.dismiss();
		}

	}

	/**
	 * 删除确认对话框
	 */
	private void alertDeleteDialog() {
		// The dialog is shown before its window content is replaced, and the custom layout is
		// installed on the shown window.
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.alertdeletedialog);

		TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
		delete_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the confirmation first, then deletes the row whose ID was stored in
				// memoID.
				builder.cancel();
				new DeleteAsyncTask(memoID).execute();
			}
		});

		TextView delete_canel = (TextView) window
				.findViewById(R.id.delete_canel);
		delete_canel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.cancel();
			}
		});
		TextView delete_tv = (TextView) window.findViewById(R.id.delete_tv);
		delete_tv.setText("确定要删除此记事吗?");
	}
	class DeleteAsyncTask extends
	AsyncTask<Object, Void, Boolean> {
	String ID="0";
	private DeleteAsyncTask(String ID) {
		super();
		this.ID=ID;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean bl=false;
		try {
			// Any exception leaves the result false, and a failed delete shows no message.
			bl = DBContextApplication.getDBcApplication()
					.deleteLocalMemoData(ID);
		} catch (Exception e1) {
		}
		return bl;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			try {
				// Closes the swiped-open row actions before the list is reloaded.
				memo_list.hiddenRight();
				mPinnedList.clear();
				new MembersAsyncTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
}
