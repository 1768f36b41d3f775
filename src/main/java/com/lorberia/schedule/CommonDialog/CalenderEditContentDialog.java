/*
 * Edits the text of one schedule entry passed in as a string map and writes it back to the
 * database. The constructor chooses between the entry's tags and its content, preloads that text
 * and opens the keyboard. save() stores the edit, rebuilds alarms, refreshes the app widget,
 * notifies the CallBack and closes. save() runs from the OK button and also from a touch outside
 * the window, so the callback must be set before either can happen.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.Map;

public class CalenderEditContentDialog extends Dialog
{

	/**
	 * Must hold schSourceDesc, schTags, schContent and schID, since these are read without null
	 * checks; schRepeatID may be absent.
	 */
	Map<String, String> map;

	Context context;
	WindowManager windowManager;
	EditText addeverytask_tv;

	View view;

	SharedPrefUtil sharedPrefUtil = null;
	InputMethodManager imm;

	public CalenderEditContentDialog(@NonNull Context context, @StyleRes int themeResId,
									 WindowManager windowManager, Map<String, String> map)
	{
		super(context, themeResId);

		this.context = context;
		this.windowManager = windowManager;
		this.map = map;
		setCanceledOnTouchOutside(true);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		setContentView(view);
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		addeverytask_tv = (EditText) view.findViewById(R.id.schcontent_et);
		// Tags are edited only when both source description and tags are non-empty; otherwise
		// content is edited. save() repeats this test so the write goes to the matching column.
		if (!map.get("schSourceDesc").isEmpty() && !map.get("schTags").isEmpty()){
			addeverytask_tv.setText(map.get("schTags"));
			addeverytask_tv.setSelection(map.get("schTags").length());
		} else {
			addeverytask_tv.setText(map.get("schContent"));
			addeverytask_tv.setSelection(map.get("schContent").length());
		}

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				save();
			}
		});
		imm.showSoftInput(addeverytask_tv, 0);
	}

	/**
	 * The callback and dismiss run after the try blocks, so a NumberFormatException is only
	 * printed and the dialog still notifies and closes.
	 */
	void save()
	{
		String add_task = "";
		if (!map.get("schSourceDesc").isEmpty() && !map.get("schTags").isEmpty()){
			add_task = addeverytask_tv.getText().toString();
			try
			{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				App.getDBcApplication()
						.updateUpdateSchschTags(add_task, map.get("schID"));


				// 数据库变化后重新写入闹钟
				QueryAlarmData.writeAlarm(context.getApplicationContext());

				PreUtils.RefreshAppWidget(context);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		} else {
			// An empty content field is stored as a fixed default label, never as an empty string.
			add_task = addeverytask_tv.getText().toString().isEmpty() ? "提醒事项"
					: addeverytask_tv.getText().toString();

			try
			{
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				App.getDBcApplication()
						.updateUpdateSchContent(add_task, map.get("schID"));

				//修改重复类型
				if (map.get("schRepeatID") == null || map.get("schRepeatID").equals("0") || map.get("schRepeatID").equals("")){
				}else {
					App.getDBcApplication().updateSchuledRepeatTo(map.get("schRepeatID"));
				}
				// 数据库变化后重新写入闹钟
				QueryAlarmData.writeAlarm(context.getApplicationContext());

				PreUtils.RefreshAppWidget(context);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		callBack.reminderEditTime();
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		// A touch outside saves before the default handling and is reported as unhandled, so
		// leaving the dialog keeps the edit instead of just cancelling.
		if (isOutOfBounds(getContext(), event))
		{
			save();
			return false;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Context context, MotionEvent event)
	{
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		// Points beyond the decor view by more than the scaled touch slop count as outside. With
		// slop 16 and a view 1000 wide, x = -20 or 1017 is outside, while x = -10 is not.
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Window dialogWindow = getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		lp.width = windowManager.getDefaultDisplay().getWidth() - 30;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialogWindow.setAttributes(lp);
	}

	CallBack callBack;

	public CallBack getCallBack()
	{
		return callBack;
	}

	public void setCallBack(CallBack callBack)
	{
		this.callBack = callBack;
	}

	public interface CallBack
	{
		void reminderEditTime();
	}
}
