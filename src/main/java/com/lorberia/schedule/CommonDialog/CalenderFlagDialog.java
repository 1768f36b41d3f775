/*
 * Bottom grid dialog for picking a category. The constructor builds the list from the tag table,
 * choosing which tag groups to load from the isnewyouke flag, and puts a "未分类" entry with id "0"
 * in front. FlagAdapter renders each entry, highlights the one whose text equals tagName and calls
 * choose on tap. choose writes the category id to the schedule row and/or the repeat row,
 * depending on schID and repId, then dismisses and passes the name and id to the callback.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类（标签）选择弹窗。列出“未分类”和用户的分类，当前分类（tagName）标为选中。
 * schID 是记事 id 时，选中的分类写入该记事的 schColorType；repId 不为空时同时写入该重复；
 * schID 为 "重复"（新建重复时）只把选择交回调用方。回调 reminderEditTime(分类名, 分类id)。
 */
public class CalenderFlagDialog extends Dialog {

	Context context;
	WindowManager windowManager;
	String schID;
	String tagName;
	String repId;
	/**
	 * Filled once in the constructor; FlagAdapter reads it by position.
	 */
	List<TagCommandBean> list = new ArrayList<TagCommandBean>();
	CallBack callBack;

	public CalenderFlagDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,
							  String schID, String tagName, String repId) {
		super(context, themeResId);
		this.context = context;
		this.windowManager = windowManager;
		this.schID = schID;
		this.tagName = tagName;
		this.repId = repId;
		setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_flag, null);
		setContentView(view);
		GridView flag_gv = (GridView) view.findViewById(R.id.flag_gv);

		// 和分类选择页（StateActivity）一样：游客看默认分类，正式用户看自己的分类；"未分类" 固定在最前
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		// An isnewyouke value of "-1" loads tag groups -3 and then 0. Any other value, including
		// the "0" default, loads group -5 only.
		if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
			list.addAll(App.getDBcApplication().QueryTagData(-3));
			list.addAll(App.getDBcApplication().QueryTagData(0));
		} else {
			list.addAll(App.getDBcApplication().QueryTagData(-5));
		}
		TagCommandBean none = new TagCommandBean();
		none.setCtgText("未分类");
		none.setCtgId("0");
		// Inserted at index 0 after the queries so it always comes first; picking it stores id
		// "0".
		list.add(0, none);
		flag_gv.setAdapter(new FlagAdapter());
	}

	private void choose(TagCommandBean bean) {
		// Both "重复" and an empty schID skip the schedule update. Any other value is placed into
		// the where clause as the row id.
		if (!"重复".equals(schID) && !schID.isEmpty()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("schColorType", bean.getCtgId());
			App.getDBcApplication().updateScheduleData(map, "where schID=" + schID);
		}
		// Checked independently of schID, so a single tap can update both the schedule row and the
		// repeat.
		if (!repId.isEmpty()) {
			App.getDBcApplication().updateRepeatColorTypeState(repId, bean.getCtgId());
		}
		dismiss();
		// The display text and id are reported even when nothing was written to the database.
		callBack.reminderEditTime(bean.getCtgText(), bean.getCtgId());
	}

	class FlagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses recycled rows. The background is set in both branches below so a reused row
			// does not keep an old highlight.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.top_textview, parent, false);
			}
			TextView tv = (TextView) view.findViewById(R.id.top_tv);
			final TagCommandBean bean = list.get(position);
			tv.setText(bean.getCtgText());
			// 当前分类用另一种底色
			if (bean.getCtgText().equals(tagName)) {
				tv.setBackgroundResource(R.drawable.calender_new_detail_item_bg_bo);
			} else {
				tv.setBackgroundResource(0);
			}
			// The listener is set again on every bind so it captures the bean for the current
			// position.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(bean);
				}
			});
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = windowManager.getDefaultDisplay().getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void reminderEditTime(String tagName, String tagId);
	}
}
