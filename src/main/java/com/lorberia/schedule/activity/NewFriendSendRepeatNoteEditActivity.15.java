package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.UserFrendsTaskClass;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.my160920.widget.CButton;
import com.lorberia.schedule.my160920.widget.CheckBoxC;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.my160920.widget.TextViewC;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.EasyPermissions;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分享重复模式好友笔记
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class NewFriendSendRepeatNoteEditActivity extends BaseActivity implements
		View.OnClickListener, EasyPermissions.PermissionCallbacks,
		EditTextC.EdittextCoutomListener {

	@ViewResId(id = R.id.note_edit_list)
	private LinearLayout mEditTextList;

	int id = 0;
	List<UserFrendsTaskClass> list = new ArrayList<UserFrendsTaskClass>();
	boolean isNewList = false;
	int stylee = 0;
	String maxTitleId = "0";
	boolean isEnter = false;
	int onFouns = 0;
	boolean isChildEdit = true;
	String copymessage = "";
	int moreindex = 0;
	@ViewResId(id = R.id.copy)
	private TextView copy;// 复制
	String userid;
	boolean isNOTETB = false;

	class NewTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Edits reach list and the database only while isEnter is false and isChildEdit is
			// true. onFouns must be a valid index into list.
			if (!isEnter && isChildEdit) {
				// Marks that the note content has been changed in this screen.
				isNOTETB = true;
				list.get(onFouns).contents = arg0.toString();
				list.get(onFouns).changeTime = DateUtil.nowTime();
				App.getDBcApplication().updateSendRepeatNoteDetail(
						list.get(onFouns).id, maxTitleId, userid,
						arg0.toString(), list.get(onFouns).changeTime,
						isNewList);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This stores the same text as afterTextChanged, so either callback leaves list and
			// the database holding the current text.
			if (!isEnter && isChildEdit) {
				isNOTETB = true;
				list.get(onFouns).contents = s.toString();
				list.get(onFouns).changeTime = DateUtil.nowTime();
				App.getDBcApplication().updateSendRepeatNoteDetail(
						list.get(onFouns).id, maxTitleId, userid,
						s.toString(), list.get(onFouns).changeTime,
						isNewList);
			}
		}
	}

	Context context;

	class alterstyleDialogOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View view;
		private LinearLayout xl_l;
		private LinearLayout hd_l;
		private LinearLayout yd_l;
		private LinearLayout wu_l;
		private LinearLayout st_l;
		private TextView hd_tv;
		private TextView xl_tv;
		private TextView yd_tv;
		private TextView st_tv;
		private TextView wu_tv;
		private TextView canel_tv;

		@SuppressLint("NewApi")
		public alterstyleDialogOnClick(Dialog dialog, View calue) {
			this.dialog = dialog;
			this.view = calue;
			initview();
		}

		private void initview() {
			canel_tv = (TextView) view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
			hd_tv = (TextView) view.findViewById(R.id.hd_tv);
			xl_tv = (TextView) view.findViewById(R.id.xl_tv);
			yd_tv = (TextView) view.findViewById(R.id.yd_tv);
			st_tv = (TextView) view.findViewById(R.id.st_tv);
			wu_tv = (TextView) view.findViewById(R.id.wu_tv);
			wu_l = (LinearLayout) view.findViewById(R.id.wu_l);
			st_l = (LinearLayout) view.findViewById(R.id.st_l);
			hd_l = (LinearLayout) view.findViewById(R.id.hd_l);
			xl_l = (LinearLayout) view.findViewById(R.id.xl_l);
			yd_l = (LinearLayout) view.findViewById(R.id.yd_l);
			hd_l.setOnClickListener(this);
			xl_l.setOnClickListener(this);
			yd_l.setOnClickListener(this);
			wu_l.setOnClickListener(this);
			st_l.setOnClickListener(this);

			// The current style is shown greyed: 0 is hd, 1 is yd, 2 is xl and 4 is st. Any other
			// value, including 3, greys wu.
			if (stylee == 0) {
				hd_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 1) {
				yd_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 2) {
				xl_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else if (stylee == 4) {
				st_tv.setTextColor(Color.parseColor("#aaaaaa"));
			} else {
				wu_tv.setTextColor(Color.parseColor("#aaaaaa"));
			}

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// These values must match the mapping in initview. setstyle runs before the dialog is
			// dismissed.
			case R.id.hd_l:
				stylee = 0;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.xl_l:
				stylee = 2;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.yd_l:
				stylee = 1;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.wu_l:
				stylee = 3;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.st_l:
				stylee = 4;
				setstyle();
				dialog.dismiss();
				break;
			case R.id.canel_tv:
				dialog.dismiss();
				break;

			}

		}
	}

	int postpone;
	int displaytime;

	class alterMoreDialogOnClick implements View.OnClickListener {
		private Dialog dialog;
		private View view;
		private TextView copy;
		private TextView delete;
		private TextView db;
		private TextView tx;
		private TextView yd_note;

		private TextView copy_note;
		private TextView canel_tv;

		@SuppressLint("NewApi")
		public alterMoreDialogOnClick(Dialog dialog, View calue) {
			this.dialog = dialog;
			this.view = calue;
			initview();
		}

		private void initview() {
			// This is the dialog's own copy view. It is separate from the activity field with the
			// same name.
			copy = (TextView) view.findViewById(R.id.copy);
			copy.setOnClickListener(this);
			db = (TextView) view.findViewById(R.id.db);
			db.setOnClickListener(this);
			tx = (TextView) view.findViewById(R.id.tx);
			tx.setOnClickListener(this);
			yd_note = (TextView) view.findViewById(R.id.yd_note);
			yd_note.setOnClickListener(this);
			copy_note = (TextView) view.findViewById(R.id.copy_note);
			copy_note.setOnClickListener(this);
			delete = (TextView) view.findViewById(R.id.delete);
			delete.setOnClickListener(this);

			canel_tv = (TextView) view.findViewById(R.id.canel_tv);
			canel_tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.copy:
				ClipboardManager copy = (ClipboardManager) NewFriendSendRepeatNoteEditActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本内容放到系统剪贴板里。
				copy.setText(copymessage);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "已复制", 0).show();
				dialog.dismiss();
				break;
			case R.id.db:
				// Text made only of whitespace counts as empty.
				if (!"".equals(copymessage.trim())) {
					// Both fields are assigned before sendMessageDialog is called. Keep this order
					// if that method reads them.
					postpone = 1;
					displaytime = 0;
					sendMessageDialog(copymessage);

				} else {
					Toast.makeText(context, "待办内容不能为空", 0).show();
				}
				dialog.dismiss();
				break;
			case R.id.tx:
				if (!"".equals(copymessage.trim())) {
					try {
						// The schedule entry is stamped with the current date and time. Only
						// NumberFormatException is caught, and the success toast is skipped when
						// it is thrown.
						App.getDBcApplication().insertScheduleData(copymessage,
								DateUtil.formatDate(new Date()),
								DateUtil.formatDateTimeHm(new Date()), 1, 0, 1,
								0, 0, 0, 0,
								DateUtil.formatDateTime(new Date()), "", 0, "",
								"", 0, "",
								DateUtil.formatDateTime(new Date()), 1, 0, 0,
								"完成任务", "g_88", "", 0, 0, 0, "", "", 0, 0, 0, 0, "", "0", "0");

						// Alarms are rewritten and the refresh broadcasts are sent only after the
						// insert, so they see the new entry.
						QueryAlarmData
								.writeAlarm(NewFriendSendRepeatNoteEditActivity.this.context
										.getApplicationContext());
						Intent intent = new Intent(
								"android.appwidget.action.APPWIDGET_UPDATE");
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						NewFriendSendRepeatNoteEditActivity.this
								.sendBroadcast(intent);

						Intent intent_to_float = new Intent(
								"com.lcf.android.shuaxin");
						intent_to_float.putExtra("data", "success");
						intent_to_float.putExtra("index", 1);
						intent_to_float.putExtra("what", 2);
						NewFriendSendRepeatNoteEditActivity.this.context
								.sendBroadcast(intent_to_float);
						Toast.makeText(context, "添加成功", 0).show();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "内容不能为空", 0).show();
				}
				dialog.dismiss();
				break;
			case R.id.yd_note:
				if (!"".equals(copymessage.trim())) {

					Intent intent = new Intent(
							NewFriendSendRepeatNoteEditActivity.this,
							NoteListActivity.class);
					intent.putExtra("content", copymessage);
					intent.putExtra("maxTitleId", maxTitleId);
					// Request code 605 tells this result apart from copy_note's 604. Both requests
					// send the same extras.
					startActivityForResult(intent, 605);

				} else {
					Toast.makeText(context, "内容不能为空", 0).show();
				}
				dialog.dismiss();
				break;
			case R.id.copy_note:
				if (!"".equals(copymessage.trim())) {
					Intent intent = new Intent(
							NewFriendSendRepeatNoteEditActivity.this,
							NoteListActivity.class);
					intent.putExtra("content", copymessage);
					intent.putExtra("maxTitleId", maxTitleId);
					startActivityForResult(intent, 604);

				} else {
					Toast.makeText(context, "内容不能为空", 0).show();
				}
				dialog.dismiss();
				break;
			case R.id.delete:
				// With more than one row the current row is removed. The last remaining row is
				// never removed; it is emptied instead, so the note always keeps at least one row.
				// moreindex must point at the same entry in list and in mEditTextList.
				if (mEditTextList.getChildCount() > 1) {

					// The database delete must run before list.remove, because it reads the row's
					// id from list.get(moreindex).
					App.getDBcApplication()
							.deleteSendRepeatNoteDetail(
									list.get(moreindex).id, maxTitleId, userid,
									isNewList);
					// list and the row views are removed at the same index so that list position i
					// keeps matching child view i.
					list.remove(moreindex);
					mEditTextList.removeViewAt(moreindex);

					// renumber the remaining rows and store their new order
					if (mEditTextList.getChildCount() > 0) {
						for (int i = 0; i < mEditTextList.getChildCount(); i++) {
							EditTextC editTextC = ((EditTextC) mEditTextList
									.getChildAt(i).findViewById(
											R.id.et_edit_text));
							editTextC.setIndex(i);
							TextView textView = (TextView) mEditTextList
									.getChildAt(i).findViewById(R.id.tv_number);
							textView.setText((i + 1) + ". ");
							CheckBoxC checkBox = (CheckBoxC) mEditTextList
									.getChildAt(i).findViewById(
											R.id.checkbox_pair);
							checkBox.setIndex(i);
							TextViewC tv_title = (TextViewC) mEditTextList
									.getChildAt(i).findViewById(R.id.tv_title);
							tv_title.setIndex(i);
							CButton santai_button = (CButton) mEditTextList
									.getChildAt(i).findViewById(
											R.id.santai_button);
							santai_button.setIndex(i);

							// Order ids start at 1 while view indexes start at 0. For example,
							// deleting the 2nd of 4 rows leaves three rows numbered "1. " to "3. "
							// with order ids 1, 2 and 3.
							App.getDBcApplication()
									.updateSendRepeatnoteDetailOrderId(i + 1,
											list.get(i).id, maxTitleId, userid,
											isNewList);
						}
					}
				} else {
					((EditTextC) mEditTextList.getChildAt(0).findViewById(
							R.id.et_edit_text)).setText("");
					// The single-row case clears the entry at onFouns, not at moreindex, and
					// stores the empty text with a new change time.
					list.get(onFouns).contents = "";
					list.get(onFouns).changeTime = DateUtil.nowTime();
					App.getDBcApplication()
							.updateSendRepeatNoteDetail(list.get(onFouns).id,
									maxTitleId, userid, "",
									list.get(onFouns).changeTime, isNewList);

				}
				dialog.dismiss();
				break;
			case R.id.canel_tv:
				dialog.dismiss();
				break;
			}
		}
	}

}
