/*
 * Bottom dialog with six colour swatches, where the swatch whose index equals checked shows a
 * check mark. Tapping swatch i calls choose(i). choose derives the text-colour flag from the
 * index, writes both values to the schedule row when schID is non-empty, dismisses the dialog and
 * reports the pair to the callback set through setCallBack.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 标记颜色弹窗：六个颜色（0 无色，1..5 对应 R.color.color_m_1..5，列表按这个序号给内容加底色）。
 * 序号大于 2 的底色深，文字用白色。schID 是记事 id 时把颜色写入该记事（schRemark10 文字颜色、
 * schRemark11 颜色序号）；schID 为空（清单）时只交回调用方。
 * 回调 reminderEditTime(文字颜色 "0" 黑 / "1" 白, 颜色序号)。
 */
public class CalenderColorDialog extends Dialog {

	Context context;
	WindowManager windowManager;
	String schID;
	/** 打开时标为选中的颜色序号 */
	int checked;
	CallBack callBack;

	/**
	 * The position in this array is the colour index that gets stored and reported, so the order
	 * has to follow the swatch order the index means.
	 */
	int[] colorIds = {R.id.color1_tv, R.id.color2_tv, R.id.color3_tv, R.id.color4_tv, R.id.color5_tv, R.id.color6_tv};

	public CalenderColorDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,
							   String schID, int checked) {
		super(context, themeResId);
		this.context = context;
		this.windowManager = windowManager;
		this.schID = schID;
		this.checked = checked;
		setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_color, null);
		setContentView(view);
		for (int i = 0; i < colorIds.length; i++) {
			// Copied into a final local so each listener keeps its own index.
			final int position = i;
			TextView tv = (TextView) view.findViewById(colorIds[i]);
			// A checked value outside 0..5, such as -1, marks no swatch.
			tv.setText(i == checked ? "✓" : "");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(position);
				}
			});
		}
	}

	private void choose(int position) {
		// Indexes 3 to 5 give "1" (white text) and 0 to 2 give "0". For example, choosing index 4
		// writes schRemark10 "1" and schRemark11 "4".
		String wordColor = position > 2 ? "1" : "0";
		if (!schID.isEmpty()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("schRemark10", wordColor);
			map.put("schRemark11", position + "");
			App.getDBcApplication().updateScheduleData(map, "where schID=" + schID);
		}
		dismiss();
		// Runs after the database write, so the caller can read the updated row.
		callBack.reminderEditTime(wordColor, position + "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Uses the full width of the display of the WindowManager passed in.
		lp.width = windowManager.getDefaultDisplay().getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void reminderEditTime(String wordColor, String colorIndex);
	}
}
