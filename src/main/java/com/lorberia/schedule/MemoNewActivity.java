/*
 * Creates or edits a single entry. The launching intent picks the mode: type "1" opens an existing
 * entry by id with its content prefilled, and any other value creates a new entry in the
 * collection given by nType. Saving needs non-blank text, runs the write in an AsyncTask, and
 * closes the screen on success.
 */
package com.lorberia.schedule;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.util.SystemOut;

import java.util.List;
import java.util.Map;

/**
 * 记事本档案柜新建编辑
 */
public class MemoNewActivity extends BaseActivity implements View.OnClickListener{

	private TextView members_tv_title;
	private LinearLayout members_back;
	private EditText edit;
	private LinearLayout memo_ok;
	/**
	 * Holds "1" in edit mode; any other value, including null when the extra is absent, means
	 * create.
	 */
	private String type="0";//1修改
	private String nType="0";
	private String id="0";
	private String content="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memonewactivity);
		// Extras missing from the intent come back null and overwrite the defaults; create intents
		// carry only nType, and edit intents carry type, id and content.
		type=getIntent().getStringExtra("type");
		nType=getIntent().getStringExtra("nType");
		id=getIntent().getStringExtra("id");
		content=getIntent().getStringExtra("content");
		init();
	}
	private void init() {
		edit=(EditText) findViewById(R.id.edit);
		members_tv_title=(TextView) findViewById(R.id.members_tv_title);
		if("1".equals(type)){
			members_tv_title.setText("编辑");
			edit.setText(content);
			// Puts the cursor after the prefilled text; content must not be null in edit mode.
			edit.setSelection(content.length());
		}
		members_back=(LinearLayout) findViewById(R.id.members_back);
		members_back.setOnClickListener(this);
		memo_ok=(LinearLayout) findViewById(R.id.memo_ok);
		memo_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.members_back:
			finish();
			break;
		case R.id.memo_ok:
			// Whitespace-only input is rejected before the loading dialog opens; the saved text is
			// trimmed.
			if("".equals(edit.getText().toString().trim())){
				Toast.makeText(this, "请输入内容！", 500).show();
				return;
			}
			createDialog("加载中...");
			if("1".equals(type)){
				new UPMembersAsyncTask().execute();
			}else{
				new NewMembersAsyncTask().execute();
			}
			break;
		}
	}
	class NewMembersAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			List<Map<String, String>> mList = null;
			Boolean bool= null;
			try {
				 // A parse failure of nType or a database exception both become false.
				 bool = DBContextApplication.getDBcApplication()
						.addLocalMemoData(Integer.parseInt(nType),edit.getText().toString().trim());
			} catch (Exception e) {
				bool = false;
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
				// Closing returns to the list screen, whose onRestart reloads the entries.
				finish();
			} else {
				Toast.makeText(MemoNewActivity.this, "新建失败！", 500).show();
			}
		}
	}
	class UPMembersAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			List<Map<String, String>> mList = null;
			Boolean bool= null;
			try {
				 // Replaces the content of the row whose id came from the intent; a non-numeric id
				 // becomes false.
				 bool = DBContextApplication.getDBcApplication()
						.updateLocalMemoData(Integer.parseInt(id),edit.getText().toString().trim());
			} catch (Exception e) {
				bool = false;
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
				finish();
			} else {
				Toast.makeText(MemoNewActivity.this, "修改失败！", 500).show();
			}
		}
	}

}
