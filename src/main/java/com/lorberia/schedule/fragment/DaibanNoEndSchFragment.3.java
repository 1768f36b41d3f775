package com.lorberia.schedule.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.ComeNoEndSchAdapter;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.MyLinearLayout;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class DaibanNoEndSchFragment extends Fragment{
	
	ComeNoEndSchAdapter adapter = null;
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
	String curDate = "";
	String dateTime = "";
	Context context;
	private Animation animationTranslate;
	Map<Integer,Boolean> map = new HashMap<Integer,Boolean>();
	// doInBackground does no work, so this task only runs GenData(true, curDate) and GenView on
	// the UI thread after the dialog has been shown.
	class LoadDataAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			GenData(true, curDate);
			GenView();
		}
	}
	private TextView title;
	int width;
	/**
	 * 初始化 Dialog
	 */
	private void initDiaLog(final TextView date_tv, final Map<String, String> mMap) {
		final Dialog mDialog = new Dialog(context,R.style.dialog_translucent);
		Window window=mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes(); 
		// Keeps the dialog slightly translucent.
		lp.alpha = 0.92f; 
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp);
		LayoutInflater inflater = LayoutInflater.from(context);
		View mView = inflater.inflate(R.layout.dialog_calender_time, null);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mView);
		//设置dialog弹出的高宽
		lp.height = LayoutParams.WRAP_CONTENT;
		// The dialog is 30 pixels narrower than the screen.
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;
		mDialog.show();
		new MyClick(mDialog, mView, date_tv, mMap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for every request and result code; adapter must already be set.
		loadData();
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	protected Animation animTranslate(float xDelta, final float yDelta, final int leftMargin, final int topMargin, final TextView textView, long during) {
        // The start and end deltas are equal, so the view holds its offset for the whole duration.
        // When it ends, the position is applied as margins and the animation is cleared.
        animationTranslate = new TranslateAnimation(xDelta, xDelta, yDelta, yDelta);
        animationTranslate.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}
			public void onAnimationRepeat(Animation animation) {

			}
			public void onAnimationEnd(Animation animation) {

				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(leftMargin, topMargin, 0, 0);
				textView.setLayoutParams(params);
				textView.setPadding(12, 7, 12, 7);
				textView.clearAnimation();
			}
		});
        animationTranslate.setDuration(during);
        return animationTranslate;
	} 
	// Maps 0, 5, 15, 30, 60, 120, 1440, 2880 and 10080 to indexes 0 to 8; any other value leaves
	// indexti unchanged.
	private void initValues(int position) {
		if (position == 0)
			indexti = 0;
		else if (position == 5)
			indexti = 1;
		else if (position == 15)
			indexti = 2;
		else if (position == 30) 
			indexti = 3;
		else if (position == 60)
			indexti = 4;
		else if (position == 120)
			indexti = 5;
		else if (position == 1440)
			indexti = 6;
		else if (position == 2880)
			indexti = 7;
		else if (position == 10080)
			indexti = 8;
	}
	int indexti = 0;
	int standard_month;
	int standard_year;
	MyLinearLayout dataLinear;
	Handler handlerrili;
	/**
	 * 初始化Dialog 日历
	 */
	private void initRiliDiaLog(final TextView date_tv, final Map<String, String> mMap) {
		final Dialog mDialog = new Dialog(context,R.style.dialog_translucent);
		WindowManager.LayoutParams lp;
		
		Window window = mDialog.getWindow();
		lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		window.setAttributes(lp);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View mView = mInflater.inflate(R.layout.dialog_calender_rili, null);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mView);
		//设置dialog弹出的高宽
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-30;
		mDialog.show();

		// curDate must be set before the task starts, because onPostExecute builds the calendar
		// from curDate.
		curDate = dateTime;
		dataLinear = (MyLinearLayout)mView.findViewById(R.id.datalinear);
		title = (TextView) mView.findViewById(R.id.title);
		dataLinear.setBackgroundColor(0xffffffff);
		handlerrili = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg == null)return;
				switch (msg.what) {
				// Going back from month 1 wraps to month 12 of the previous year.
				case 0:
					standard_month -= 1;
					if (standard_month == 0) {
						standard_month = 12;
						standard_year--;
					}
					GenData(false, curDate);
					GenView();
					title.setText(standard_year + "年" + standard_month + "月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
					break;
				case 1:
					// 生成日历并显示
					standard_month += 1;
					// Going forward from month 12 wraps to month 1 of the next year.
					if (standard_month == 13) {
						standard_month = 1;
						standard_year++;
					}
					GenData(false, curDate);
					GenView();
					title.setText(standard_year + "年" + standard_month + "月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
					break;
				// Cases 2 and 3 change only the year and keep the month.
				case 2:
					standard_year--;
					GenData(false, curDate);
					GenView();
					title.setText(standard_year+"年"+standard_month+"月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_in));
					break;
				case 3:
					standard_year++;
					GenData(false, curDate);
					GenView();
					title.setText(standard_year+"年"+standard_month+"月");
					dataLinear.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
					break;
				// The first line of msg.obj is taken as the new date. The row is updated first,
				// then its repeat record (only when schRepeatID is not "0"), then the list is
				// reloaded. Alarms and widgets are refreshed last so they see the new date. Both
				// "schID" and "schRepeatID" must be present in mMap.
				case 9:
					date_tv.setText(msg.obj+"");
					mDialog.dismiss();
					App.getDBcApplication().updateSceduleDataDate(mMap.get("schID"), (msg.obj+"").split("\n")[0]);
					if (!mMap.get("schRepeatID").equals("0")) {
						App.getDBcApplication().updateSchuledRepeatTo(mMap.get("schID"));
					}
					loadData();
					adapter.notifyDataSetChanged();
					QueryAlarmData.writeAlarm(DaibanNoEndSchFragment.this.context);
					// This is an app widget update broadcast carrying an empty bundle.
					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			        Bundle bundle = new Bundle();
			        intent.putExtras(bundle);
			        DaibanNoEndSchFragment.this.getActivity().sendBroadcast(intent);

					break;
				case 11:

					Toast.makeText(context, "网络中断", Toast.LENGTH_LONG).show();
					break;
				case 12:

					Toast.makeText(context, "服务器错误", Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
			};
		};
		dataLinear.setHandler(handlerrili);
		LoadDataAsyncTask task = new LoadDataAsyncTask();
		task.execute();
	}
}
