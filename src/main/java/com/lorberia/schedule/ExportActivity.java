/*
 * Lets the user pick a begin and an end date, then hands every locally stored entry between them
 * to ForDayActivity through one of six share buttons. Both date labels start at today; tapping
 * either one opens DateCalendarActivity for a result, and onActivityResult writes the returned
 * text into the matching label. The labels are the only date state kept. Each share tap reads
 * their text and rejects the range if the begin parses later than the end. It then queries
 * DBContextApplication with the two strings and starts ForDayActivity with a source code from 0 to
 * 5 that identifies the button.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.activity.DateCalendarActivity;
import com.lorberia.schedule.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ExportActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout export_back_linear;// 返回
	private RelativeLayout export_begin_rela;// 选择起始日期
	private TextView export_begin_tv;// 起始日期TextView
	private RelativeLayout export_close_rela;// 选择截至日期
	private TextView export_close_tv;// 选择截至日期TextView

	private LinearLayout export_linear_wxfriend;// 微信好友
	private LinearLayout export_linear_wxcircle;// 朋友圈
	private LinearLayout export_linear_twitter;// 新浪
	private LinearLayout export_linear_email;// 邮箱
	private LinearLayout export_linear_sms;// 短信
	private LinearLayout export_linear_pic;// 图片

	/**
	 * These request codes let onActivityResult tell which label a picked date belongs to, so the
	 * two values must stay distinct.
	 */
	private static final int REQUEST_BEGIN_DATE = 1;// 起始日期
	private static final int REQUEST_CLOSE_DATE = 2;// 截至日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exportactivity);
		// init must run before initData, because initData writes into the TextViews that init
		// looks up.
		init();
		initData();
	}

	/**
	 * 找到所有的控件
	 */
	private void init() {
		export_back_linear = (LinearLayout) findViewById(R.id.export_back_linear);
		export_back_linear.setOnClickListener(this);

		export_begin_rela = (RelativeLayout) findViewById(R.id.export_begin_rela);
		export_begin_rela.setOnClickListener(this);
		export_begin_tv = (TextView) findViewById(R.id.export_begin_tv);

		export_close_rela = (RelativeLayout) findViewById(R.id.export_close_rela);
		export_close_rela.setOnClickListener(this);
		export_close_tv = (TextView) findViewById(R.id.export_close_tv);

		export_linear_wxfriend = (LinearLayout) findViewById(R.id.export_linear_wxfriend);
		export_linear_wxfriend.setOnClickListener(this);
		export_linear_wxcircle = (LinearLayout) findViewById(R.id.export_linear_wxcircle);
		export_linear_wxcircle.setOnClickListener(this);
		export_linear_twitter = (LinearLayout) findViewById(R.id.export_linear_twitter);
		export_linear_twitter.setOnClickListener(this);
		export_linear_email = (LinearLayout) findViewById(R.id.export_linear_email);
		export_linear_email.setOnClickListener(this);
		export_linear_sms = (LinearLayout) findViewById(R.id.export_linear_sms);
		export_linear_sms.setOnClickListener(this);
		export_linear_pic = (LinearLayout) findViewById(R.id.export_linear_pic);
		export_linear_pic.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Both labels show today, so an untouched range covers a single day. It passes the order
		// check in onClick, which rejects only a begin strictly later than the end.
		export_begin_tv.setText(DateUtil.formatDate(new Date()));
		export_close_tv.setText(DateUtil.formatDate(new Date()));
	}

	@Override
	public void onClick(View v) {
		// Only the six share buttons reach this check. Back and the two date rows skip it, so the
		// user can still leave or correct a reversed range. The dates are recovered by parsing the
		// label text, so that text must stay in the format DateUtil.parseDate reads.
		if (R.id.export_back_linear != v.getId()
				&& R.id.export_begin_rela != v.getId()
				&& R.id.export_close_rela != v.getId()) {

			Date closeDate = DateUtil.parseDate(export_close_tv.getText()
					.toString());
			Date beginDate = DateUtil.parseDate(export_begin_tv.getText()
					.toString());
			long begin = beginDate.getTime();
			long close = closeDate.getTime();

			// Equal instants pass. A begin one day after the end stops here with a toast, and
			// nothing is queried or started.
			if (begin > close) {
				Toast.makeText(this, "起始时间大于结束时间...", Toast.LENGTH_SHORT)
						.show();
				return;
			}

		}
		switch (v.getId()) {
		case R.id.export_back_linear:// 返回
			finish();
			break;
		case R.id.export_begin_rela:// 选择起始日期
			Intent intent1 = new Intent(ExportActivity.this,
					DateCalendarActivity.class);
			// Both pickers get the same four string extras. Only "dateTime", the label's current
			// text, differs, so the calendar can open on the date already chosen.
			intent1.putExtra("postpone", "0");
			intent1.putExtra("volatilize", "");
			intent1.putExtra("dateTime", export_begin_tv.getText().toString());
			intent1.putExtra("sourse", "2");
			// The result for REQUEST_BEGIN_DATE is written back to the begin label in
			// onActivityResult.
			startActivityForResult(intent1, REQUEST_BEGIN_DATE);
			break;
		case R.id.export_close_rela:// 选择截至日期
			Intent intent2 = new Intent(ExportActivity.this,
					DateCalendarActivity.class);
			intent2.putExtra("postpone", "0");
			intent2.putExtra("volatilize", "");
			intent2
					.putExtra("dateTime", export_close_tv.getText().toString());
			intent2.putExtra("sourse", "2");
			startActivityForResult(intent2, REQUEST_CLOSE_DATE);
			break;
		case R.id.export_linear_wxfriend:// 微信好友
			// The query gets the label strings unchanged, not the parsed Date values checked
			// above.
			String beginDate = export_begin_tv.getText().toString();
			String closeDate = export_close_tv.getText().toString();
			List<Map<String, String>> mList = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate,
							closeDate);
			Intent intent = new Intent(ExportActivity.this,
					ForDayActivity.class);
			// ForDayActivity gets source 0 here and 1 to 5 for the following buttons in their
			// order. The query and the "mList" extra are the same in all six cases.
			intent.putExtra("source", 0);
			// The cast compiles for any List, but at run time it throws ClassCastException unless
			// the list returned by queryAllLocalShow implements Serializable.
			intent.putExtra("mList", (Serializable) mList);
			startActivity(intent);
			break;
		case R.id.export_linear_wxcircle:// 朋友圈
			String beginDate1 = export_begin_tv.getText().toString();
			String closeDate1 = export_close_tv.getText().toString();
			List<Map<String, String>> mList1 = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate1,
							closeDate1);
			Intent intent3 = new Intent(ExportActivity.this,
					ForDayActivity.class);
			intent3.putExtra("source", 1);
			intent3.putExtra("mList", (Serializable) mList1);
			startActivity(intent3);
			break;
		case R.id.export_linear_twitter:// 新浪微博
			String beginDate2 = export_begin_tv.getText().toString();
			String closeDate2 = export_close_tv.getText().toString();
			List<Map<String, String>> mList2 = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate2,
							closeDate2);
			Intent intent4 = new Intent(ExportActivity.this,
					ForDayActivity.class);
			intent4.putExtra("source", 2);
			intent4.putExtra("mList", (Serializable) mList2);
			startActivity(intent4);
			break;
		case R.id.export_linear_email:// 邮箱
			String beginDate3 = export_begin_tv.getText().toString();
			String closeDate3 = export_close_tv.getText().toString();
			List<Map<String, String>> mList3 = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate3,
							closeDate3);
			Intent intent5= new Intent(ExportActivity.this,
					ForDayActivity.class);
			intent5.putExtra("source", 3);
			intent5.putExtra("mList", (Serializable) mList3);
			startActivity(intent5);
			break;
		case R.id.export_linear_sms:// 短信
			String beginDate4 = export_begin_tv.getText().toString();
			String closeDate4 = export_close_tv.getText().toString();
			List<Map<String, String>> mList4 = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate4,
							closeDate4);
			Intent intent6= new Intent(ExportActivity.this,
					ForDayActivity.class);
			intent6.putExtra("source", 4);
			intent6.putExtra("mList", (Serializable) mList4);
			startActivity(intent6);
			break;
		case R.id.export_linear_pic:// 图片
			String beginDate5 = export_begin_tv.getText().toString();
			String closeDate5 = export_close_tv.getText().toString();
			List<Map<String, String>> mList5 = DBContextApplication
					.getDBcApplication().queryAllLocalShow(beginDate5,
							closeDate5);
			Intent intent7= new Intent(ExportActivity.this,
					ForDayActivity.class);
			intent7.putExtra("source", 5);
			intent7.putExtra("mList", (Serializable) mList5);
			startActivity(intent7);
			break;
		}
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are matched by request code first. A cancelled pick, whose resultCode is not
		// RESULT_OK, leaves the label unchanged.
		if (REQUEST_BEGIN_DATE== requestCode) {
			if(resultCode==RESULT_OK){
				// The returned string is shown as received and is only parsed later, on the next
				// share tap.
				String dateTime=data.getStringExtra("dateTime");
				export_begin_tv.setText(dateTime);
			}
		}else if(REQUEST_CLOSE_DATE == requestCode){
			if(resultCode==RESULT_OK){
				String dateTime=data.getStringExtra("dateTime");
				export_close_tv.setText(dateTime);
			}
		}
	}
}
