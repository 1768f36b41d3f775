/*
 * Splash screen that checks external storage, then after a two-second delay either opens the login
 * or main screen or shows a five-image guide pager when ServiceUtil reports a version change. On a
 * version change it first runs upgrade steps keyed on the new version number and fills the pager.
 * Alongside, an AsyncTask copies a bundled database file once and records success in the
 * "localchedule" preferences. The pager's scroll callbacks detect a further drag on the last image
 * and then navigate away.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorberia.schedule.activity.MainActivity;
import com.lorberia.schedule.activity.NewLoginActivity;
import com.lorberia.schedule.adapter.WelcomeAdapter;
import com.lorberia.schedule.db.DBSourse;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private WelcomeAdapter adapter;
	private ViewPager welcome_vPager;
	private ImageView welcome_iv;
	/**
	 * Drawable ids of the guide pages in display order; the last index, 4, is the page
	 * onPageScrolled watches to detect the end of the guide.
	 */
	private int[] rInt = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5 };
	// 引导页面层
	private List<View> mListViews;
	private String userId = "";
	/**
	 * Set to 4 once the pager has rested on the last page with zero offset during a drag, and
	 * stays -1 until then; isOver can only turn true on a later callback.
	 */
	private int pagerIndex = -1;

	private int lastValue = 0;

	private boolean isOver = false;
	private boolean isScrolling = false;
	private boolean left = false;
	private boolean right = false;
	/**
	 * True when no guide is needed; runnable reads it to choose between navigating away and
	 * revealing the pager.
	 */
	private boolean isViewPager;

	/**
	 * Created on the main thread, so messages sent from WriteDataBase's background thread are
	 * handled on the UI thread; what 0 reports a failed database copy, and what 1 reports missing
	 * storage and closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(WelcomeActivity.this, "出错了...", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(WelcomeActivity.this, "存储卡不可用，请确认已插入卡后再使用本程序", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomeactivity);
		init();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 版本未变化则直接跳转，否则展示引导页
			if (!ServiceUtil.getVersionIsChange(WelcomeActivity.this)) {
				isViewPager = true;
			} else {
				String versionName = ServiceUtil.getNewVersion(WelcomeActivity.this);
				int version = Integer.parseInt(versionName);

				// Upgrade steps add up: a new version of 5 runs both blocks, 10 only the second,
				// and 20 neither. Clearing "localchedule" also removes its "isDataWrite" flag, so
				// the check further down starts the database copy again.
				if (version < 7) {
					loginOutUser();
					SharedPreferences sps = getSharedPreferences("localchedule", MODE_PRIVATE);
					SharedPreferences.Editor editor = sps.edit();
					editor.clear();
					editor.commit();
				}

				// 版本小于18时重置团队任务时间
				if (version < 18) {
					loginOutUser();
					SharedPreferences spp = getSharedPreferences("befortimexml", MODE_PRIVATE);
					SharedPreferences.Editor editor = spp.edit();
					editor.putString("beforTimeTeam", "1970-01-01 00:00:01");
					editor.commit();
				}
				addValues();
			}

			// The program's login stores the user id here (a guest's is negative); it is "" when
			// nobody is logged in.
			userId = new SharedPrefUtil(this, "userFile").getString(this, "userFile", "userId", "");

			// 2秒后结束欢迎页面，跳转OTHER或展示GUIDE
			handler.postDelayed(runnable, 2000);

			// 应用数据写入
			SharedPreferences sp = this.getSharedPreferences("localchedule", MODE_PRIVATE);
			// "0", the default when the key is absent, means the bundled database has not been
			// copied yet.
			if (sp.getString("isDataWrite", "0").equals("0")) {
				new WriteDataBase().execute();
			}
		} else {
			// Without mounted storage the delayed runnable is never posted, so this message's
			// finish() is what closes the screen.
			handler.sendEmptyMessage(1);
		}

	}

	private void init() {
		welcome_iv = (ImageView) findViewById(R.id.welcome_iv);
		welcome_vPager = (ViewPager) findViewById(R.id.welcome_vPager);
		welcome_vPager.setOnPageChangeListener(this);

		mListViews = new ArrayList<View>();
		adapter = new WelcomeAdapter(mListViews);
		welcome_vPager.setAdapter(adapter);
	}

	private void addValues() {
		ImageView imageView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0, max = rInt.length - 1; i <= max; i++) {
			imageView = new ImageView(WelcomeActivity.this);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(rInt[i]);
			mListViews.add(imageView);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:// 空闲
			// isOver is only set in onPageScrolled, so this runs after a further drag on the last
			// image; left stays false unless the last offsets grew. ServiceUtil.setNewVersion is
			// called only when a user id exists.
			if (isOver) { // 已到达最后一页
				if (!left) {
					if (!"".equals(userId)) {
						ServiceUtil.setNewVersion(WelcomeActivity.this);
						startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					} else {
						startActivity(new Intent(WelcomeActivity.this, NewLoginActivity.class));
					}
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					finish();
				}
			}
			break;
		}
		// The drag flag is updated after the idle check, so onPageScrolled tracks direction and
		// the last page only while a finger is down.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 按住状态
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (isScrolling) {
			// Direction comes from the pixel offset trend: a shrinking offset sets right, a
			// growing one sets left, and an unchanged one clears both.
			if (lastValue > positionOffsetPixels) {// 偏移减小
				right = true;
				left = false;
			} else if (lastValue < positionOffsetPixels) {// 偏移增大
				right = false;
				left = true;
			} else if (lastValue == positionOffsetPixels) {
				right = left = false;
			}
			// Dragging on the last page reports offset 0, so the first such callback records
			// pagerIndex 4 and the next one sets isOver.
			if (position == 4) {
				if (pagerIndex == 4) {
					isOver = true;
				}
				if (positionOffsetPixels == 0) {
					pagerIndex = position;
				}
			}
		}
		lastValue = positionOffsetPixels;
	}

	@Override
	public void onPageSelected(int position) {

	}

	// 显示时间，结束欢迎页面，跳转OTHER或展示GUIDE
	private Runnable runnable = new Runnable() {
		public void run() {
			if (isViewPager) {
				Intent intent = null;
				// An empty userId means nobody was logged in at startup.
				if ("".equals(userId)) {
					intent = new Intent(WelcomeActivity.this, NewLoginActivity.class); // 登陆页
				} else {
					intent = new Intent(WelcomeActivity.this, MainActivity.class); // 主页
				}
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
			} else {
				welcome_vPager.setVisibility(View.VISIBLE);
				welcome_iv.setVisibility(View.GONE);
			}
		}
	};

	class WriteDataBase extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			toWriteData("plan", R.raw.plan);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Streams the raw resource into the databases directory in 1024-byte chunks, but only when
	 * DBSourse.createFile returns true. "isDataWrite" becomes "1" only after the whole copy, so
	 * any failure leaves it "0" and the copy is retried on the next launch.
	 */
	private void toWriteData(String dataBaseName, int resourse) {
		InputStream is = WelcomeActivity.this.getResources().openRawResource(resourse);
		OutputStream fos = null;
		try {
			String dbpath = "/data/data/com.lorberia.schedule/databases/" + dataBaseName;
			if (DBSourse.createFile(dbpath)) {
				fos = new FileOutputStream(dbpath);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();

				// 写入成功之后修改本地数据
				SharedPreferences sp = WelcomeActivity.this.getSharedPreferences("localchedule", MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putString("isDataWrite", "1");
				e.commit();

				SystemOut.println("数据库导入成功");
			} else {
				handler.sendEmptyMessage(0);
				SystemOut.println("数据库导入失败");
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			SystemOut.println("数据库导入失败");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ignored) {
			}
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}
}
