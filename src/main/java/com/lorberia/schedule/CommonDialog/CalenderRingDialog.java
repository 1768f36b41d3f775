/*
 * Bottom list dialog for choosing a ring. The constructor reads ring entries keyed by "name" and
 * "value", shows the names in a single-choice list and pre-checks the entry that matches the
 * current ring. A tap dismisses the dialog and, if a callback is set, calls both callback methods
 * with the tapped entry's name and value. CallBack is an abstract class with empty default bodies.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.utils.XmlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 铃声选择弹窗（底部）。列出 assets/beforebell.xml 里的提醒铃声，ringName / ringCode 是现在用的铃声
 * （为空时不标选中）。点一项即选定：先后回调 reminderEditTime(铃声名, 铃声代码) 和 full(铃声名, 铃声代码)
 * ——调用方各自只实现其中一个——然后关闭。
 */
public class CalenderRingDialog extends Dialog {

	Context context;
	WindowManager windowManager;
	CallBack callBack;
	List<Map<String, String>> ringList = new ArrayList<Map<String, String>>();

	public CalenderRingDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,
			String ringName, String ringCode) {
		super(context, themeResId);
		this.context = context;
		this.windowManager = windowManager;
		setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_calender_ring, null);
		setContentView(view);
		ListView ring_lv = (ListView) view.findViewById(R.id.ring_lv);
		view.findViewById(R.id.ring_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Replaces the empty list from the field initializer. Positions in ringList line up with
		// positions in names and in the ListView.
		ringList = XmlUtil.readBeforeBellXML(context);
		List<String> names = new ArrayList<String>();
		// -1 means no match, so nothing is checked.
		int checked = -1;
		for (int i = 0; i < ringList.size(); i++) {
			Map<String, String> ring = ringList.get(i);
			names.add(ring.get("name"));
			// The first entry that matches by code or by name wins, and a null or empty code or
			// name never matches. For example, an empty ringCode together with a ringName equal to
			// the third entry's name checks index 2.
			if (checked < 0 && ((ringCode != null && !"".equals(ringCode) && ringCode.equals(ring.get("value")))
					|| (ringName != null && !"".equals(ringName) && ringName.equals(ring.get("name"))))) {
				checked = i;
			}
		}
		ring_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ring_lv.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		if (checked >= 0) {
			ring_lv.setItemChecked(checked, true);
			// Scrolls the list so the checked ring is in view.
			ring_lv.setSelection(checked);
		}
		ring_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = ringList.get(position).get("name");
				String code = ringList.get(position).get("value");
				// Dismisses before calling back. With no callback set, a tap only closes the
				// dialog.
				dismiss();
				if (callBack != null) {
					callBack.reminderEditTime(name, code);
					callBack.full(name, code);
				}
			}
		});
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

	/**
	 * 选定铃声的回调，两个方法收到的都是 (铃声名, 铃声代码)；调用方只重写要用的那个。
	 */
	public static abstract class CallBack {
		/**
		 * Empty by default, so a tap reaches only the methods the caller overrides.
		 */
		public void reminderEditTime(String ringName, String ringCode) {
		}

		public void full(String ringName, String ringCode) {
		}
	}
}
