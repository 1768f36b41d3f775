/*
 * Renders each map in mList as a row from classify_right_item, coloring it by colorType and
 * showing its date, the days left until it, its content, an optional completion tally and a
 * postponed tag. Clicks are not handled here: each tap posts a Message to the supplied Handler,
 * with obj set to the row's map and what set to 1 (left tap), 2 (left long press), 3 (right area),
 * 4 (finish button) or -2 (delete button). ViewWapper is stored as the row view's tag so that
 * recycled rows reuse their looked-up children. mRightWidth fixes the width of the button
 * container that sliding reveals.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyClassifyRightAdapter extends BaseAdapter {
	/**
	 * Row data, read by key; it is not copied, so changes the caller makes show up on the next
	 * redraw.
	 */
	private List<Map<String, String>> mList;
	/**
	 * Receives every click as a Message; the owner decides what each what-code does.
	 */
	private Handler handler;
	private Context context;
	private int mRightWidth = 0;

	/**
	 * @param mRightWidth
	 *            滑动后出现右侧的“完成”“删除”的总宽度
	 */
	public MyClassifyRightAdapter(Context context,
			List<Map<String, String>> mList, Handler handler, int mRightWidth) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
		this.mRightWidth = mRightWidth;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewWapper viewWapper;

		// A fresh row is inflated only when the list has no recycled view, and it gets a
		// ViewWapper tag; recycled rows read that tag back, so every branch below must set each
		// child's state again.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.classify_right_item, null);
			viewWapper = new ViewWapper(view);
			view.setTag(viewWapper);
		} else {
			view = convertView;
			viewWapper = (ViewWapper) view.getTag();
		}

		final Map<String, String> mMap = mList.get(position);

		LinearLayout impotent_ll_left = viewWapper.getImpotentLeft();// 母容器
		ImageView impotent_iv_state = viewWapper.getImpotentIM();// 状态图标
		TextView impotent_tv_time = viewWapper.getImpotentTime();// 时间
		TextView impotent_tv_shun = viewWapper.getImpotentShun();// 已顺延标识
		TextView impotent_content = viewWapper.getImpotentContent();// 内容
		TextView impotent_tv_countday = viewWapper.getImpotentCountDay();// 距提醒日期的天数

		LinearLayout impotent_linear_com = viewWapper.getImpotentCom();// “完成x/x”容器
		TextView impotent_tv_isFrom = viewWapper.getImpotentIsFrom();// “来自xxx/发布xxx”
		TextView impotent_tv_count = viewWapper.getImpotentCount();// 完成次数／共需完成次数

		View impotent_item_line = viewWapper.getImpotentLine();// item底部最长线

		LinearLayout impotent_ll_right = viewWapper.getImpotentLLRight();// 右侧区域
		LinearLayout delete_ll = viewWapper.getImpotentLLDelete();// 右侧“设为结束”“删除”按钮容器
		RelativeLayout root = viewWapper.getImpotentRoot();
		TextView tv_finish = viewWapper.getTv_finish();
		TextView tv_delete = viewWapper.getTv_delete();

		// colorType must parse as an integer, or this throws NumberFormatException; values up to
		// 10 all share light gray, and 11 to 14 each get their own color.
		int colorNums = Integer.parseInt(mMap.get("colorType"));
		int colorValue = 0;
		if (colorNums <= 10) {
			colorValue = R.color.lightGray;
		} else if (colorNums == 11) {
			colorValue = R.color.lightBlue;
		} else if (colorNums == 12) {
			colorValue = R.color.pink;
		} else if (colorNums == 13) {
			colorValue = R.color.lightGreen;
		} else if (colorNums == 14) {
			colorValue = R.color.darkGrey;
		}
		// If colorNums is above 14, colorValue is still 0, and a resource id of 0 clears the row
		// background.
		root.setBackgroundResource(colorValue);
		// 右侧按钮容器宽度设为mRightWidth
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// The width is reapplied on every bind so that a recycled row always matches the width the
		// caller gave.
		delete_ll.setLayoutParams(lp2);
		// The finish and delete messages also carry the row position in arg1, unlike the row-area
		// messages.
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = mMap;
				message.what = 4;
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = mMap;
				message.what = -2;// 删除标记
				message.arg1 = position;
				handler.sendMessage(message);
			}
		});
		impotent_ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = mMap;
				message.what = 3;
				handler.sendMessage(message);
			}
		});
		impotent_ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.obj = mMap;
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		impotent_ll_left.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Message message = new Message();
				message.obj = mMap;
				message.what = 2;
				handler.sendMessage(message);
				// Returning true consumes the long press, so the ordinary click (what=1) does not
				// also fire.
				return true;
			}
		});
		/* ====================以下显示数据====================== */
		/* *********特别的显示，按钮文本随着内容改变******** */
		String tempColorType = mMap.get("colorType");
		// colorType 14 marks an ended item, so the button offers to undo the end; this string
		// comparison is separate from the color chain above.
		if ("14".equals(tempColorType)) {
			tv_finish.setText("取消结束");
		} else {
			tv_finish.setText("设为结束");
		}
		// teamNoticeReadState为0时显示icon_important，否则显示icon_important_lan
		String teamNoticeReadState = mMap.get("teamNoticeReadState");
		// Any value other than "0", including a missing key, shows the icon_important_lan icon.
		if ("0".equals(teamNoticeReadState)) {
			impotent_iv_state.setImageResource(R.drawable.icon_important);
		} else {
			impotent_iv_state.setImageResource(R.drawable.icon_important_lan);
		}
		// noticeDate计算距今天的天数
		String noticeDate = mMap.get("noticeDate");
		try {
			// 时间格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 给定字符串的时间
			Date dateStr = sdf.parse(noticeDate);
			// 当前时间
			Date dateToday = sdf.parse(sdf.format(new Date()));

			// 计算两个日期之间相差的天数
			int count = (int) Math.round((dateStr.getTime() - dateToday.getTime()) / (1000.0 * 60 * 60 * 24));
			impotent_tv_countday.setText(String.valueOf(count) + "天");

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 拼接显示时间 “ noticeDate + alarmClockTime ”
		// 去掉noticeDate年份的前两位
		noticeDate = noticeDate.substring(2);
		// 添加alarmClockTime时分
		noticeDate += " " + mMap.get("alarmClockTime");
		impotent_tv_time.setText(noticeDate);

		// 显示内容
		impotent_content.setText(mMap.get("noticeContent"));

		// 是否有“完成x/x”
		if (Integer.parseInt(mMap.get("parentId")) != 0) {
			impotent_linear_com.setVisibility(View.VISIBLE);
			// isFrom（来自/发布）xxx
			String tType = mMap.get("tType");
			String locateNoId = mMap.get("locateNoId");
			int colorNum = Integer.parseInt(mMap.get("colorType"));
			int locateId = Integer.parseInt(locateNoId);
			int colorComValue = 0;
			// tType为1时显示“发布”
			if ("1".equals(tType)) {
				if (colorNum == 14) {
					colorComValue = R.color.gray;
				} else {
					colorComValue = R.color.blue;
				}
				impotent_tv_isFrom
						.setTextColor(context.getResources().getColorStateList(
								colorComValue));
				impotent_tv_isFrom
						.setText(context.getString(R.string.adapter_issue)
								+ mMap.get("toUserName"));
				// 完成次数／共完成次数
				String aFinishCount = mMap.get("aFinishCount");
				String allFinishCount = mMap.get("allFinishCount");
				// When all required completions are done and the item is not ended, the tally is
				// replaced by the finish icon; otherwise the fraction is shown as text.
				if (aFinishCount.equals(allFinishCount)
						&& (!(colorNum == 14))) {
					// 显示完成图片
					impotent_tv_count.setText(Html.fromHtml(
							"<img src='" + R.drawable.icon_finish + "'/>",
							new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String source) {
									int id = Integer.parseInt(source);
									// 根据id从资源文件中获取图片对象
									Drawable d = context.getResources()
											.getDrawable(id);
									d.setBounds(0, 0, d.getIntrinsicWidth(),
											d.getIntrinsicHeight());
									return d;
								}
							}, null));
				} else {
					// 显示分数
					impotent_tv_count.setText(aFinishCount + "/"
							+ allFinishCount);
				}
			} else {
				if (locateId == 14) {
					colorComValue = R.color.gray;
				} else {
					colorComValue = R.color.blue;
				}
				impotent_tv_isFrom
						.setTextColor(context.getResources().getColorStateList(
								colorComValue));
				impotent_tv_isFrom
						.setText(context.getString(R.string.adapter_come_from)
								+ mMap.get("toUserName"));
				impotent_tv_count
						.setText(mMap.get("aFinishCount") + "/"
								+ mMap.get("allFinishCount"));
			}

			// The tally uses the same gray or blue that was just picked for the source label.
			impotent_tv_count
					.setTextColor(context.getResources().getColorStateList(
							colorComValue));

		} else {
			impotent_linear_com.setVisibility(View.GONE);
		}

		// 是否显示已顺延
		String postpone = mMap.get("postpone");
		// The grey font tag sets the text color inside the span, while the framed background marks
		// the postponed state.
		if ("1".equals(postpone)) {
			String sequence = "<font color='#9f9f9f'>"
					+ context.getString(R.string.adapter_shun) + "</font>";
			impotent_tv_shun.setVisibility(View.VISIBLE);
			impotent_tv_shun.setText(Html.fromHtml(sequence));
			impotent_tv_shun.setBackgroundResource(R.drawable.tv_kuang_before);

		} else {
			impotent_tv_shun.setVisibility(View.GONE);
		}

		// 到达最后一条item时显示长线
		if (position == mList.size() - 1) {
			impotent_item_line.setVisibility(View.VISIBLE);
		} else {
			impotent_item_line.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Holds one row's child views and fetches each one with findViewById only on its first
	 * request, then returns the cached reference.
	 */
	class ViewWapper {

		private View view;

		private ViewWapper(View view) {
			this.view = view;
		}

		private TextView tv_finish, tv_delete;

		private RelativeLayout impotent_root;
		private LinearLayout impotent_ll_left, impotent_linear_com,
				impotent_ll_right, delete_ll;
		private ImageView impotent_iv_state;
		private TextView impotent_tv_time, impotent_tv_shun, impotent_content,
				impotent_tv_countday, impotent_tv_isFrom, impotent_tv_count;
		private View impotent_item_line;

		private RelativeLayout getImpotentRoot() {
			if (impotent_root == null) {
				impotent_root = (RelativeLayout) view
						.findViewById(R.id.impotent_root);
			}
			return impotent_root;
		}

		private LinearLayout getImpotentLeft() {
			if (impotent_ll_left == null) {
				impotent_ll_left = (LinearLayout) view
						.findViewById(R.id.impotent_ll_left);
			}
			return impotent_ll_left;
		}

		private ImageView getImpotentIM() {
			if (impotent_iv_state == null) {
				impotent_iv_state = (ImageView) view
						.findViewById(R.id.impotent_iv_state);
			}
			return impotent_iv_state;
		}

		private TextView getImpotentTime() {
			if (impotent_tv_time == null) {
				impotent_tv_time = (TextView) view
						.findViewById(R.id.impotent_tv_time);
			}
			return impotent_tv_time;
		}

		private TextView getImpotentShun() {
			if (impotent_tv_shun == null) {
				impotent_tv_shun = (TextView) view
						.findViewById(R.id.impotent_tv_shun);
			}
			return impotent_tv_shun;
		}

		private TextView getImpotentContent() {
			if (impotent_content == null) {
				impotent_content = (TextView) view
						.findViewById(R.id.impotent_content);
			}
			return impotent_content;
		}

		private TextView getImpotentCountDay() {
			if (impotent_tv_countday == null) {
				impotent_tv_countday = (TextView) view
						.findViewById(R.id.impotent_tv_countday);
			}
			return impotent_tv_countday;
		}

		private LinearLayout getImpotentCom() {
			if (impotent_linear_com == null) {
				impotent_linear_com = (LinearLayout) view
						.findViewById(R.id.impotent_linear_com);

			}
			return impotent_linear_com;
		}

		private TextView getImpotentIsFrom() {
			if (impotent_tv_isFrom == null) {
				impotent_tv_isFrom = (TextView) view
						.findViewById(R.id.impotent_tv_isFrom);
			}
			return impotent_tv_isFrom;
		}

		private TextView getImpotentCount() {
			if (impotent_tv_count == null) {
				impotent_tv_count = (TextView) view
						.findViewById(R.id.impotent_tv_count);
			}
			return impotent_tv_count;
		}

		private View getImpotentLine() {
			if (impotent_item_line == null) {
				impotent_item_line = view.findViewById(R.id.impotent_item_line);
			}
			return impotent_item_line;
		}

		private LinearLayout getImpotentLLRight() {
			if (impotent_ll_right == null) {
				impotent_ll_right = (LinearLayout) view
						.findViewById(R.id.impotent_ll_right);
			}
			return impotent_ll_right;
		}

		private LinearLayout getImpotentLLDelete() {
			if (delete_ll == null) {
				delete_ll = (LinearLayout) view.findViewById(R.id.delete_ll);
			}
			return delete_ll;
		}

		public TextView getTv_finish() {
			if (tv_finish == null) {
				tv_finish = (TextView) view.findViewById(R.id.tv_finish);
			}
			return tv_finish;
		}

		public TextView getTv_delete() {
			if (tv_delete == null) {
				tv_delete = (TextView) view.findViewById(R.id.tv_delete);
			}
			return tv_delete;
		}

	}

}
