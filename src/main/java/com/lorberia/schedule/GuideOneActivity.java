/*
 * Presents the first guide step, where the user picks one of two options and the choice goes to
 * GuideTwoActivity as the "code" extra. The two side panels pick "1" or "2" on click. The center
 * panel is split diagonally: a touch in its lower-left triangle picks "1" and anywhere else picks
 * "2". Layout listeners keep the triangle's screen corners current. Each choice reschedules one
 * shared runnable, so only the last choice made within 200 ms leads to the next screen.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideOneActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout guidone_ll_gaofushuai;
	private LinearLayout guidone_ll_center;
	private LinearLayout guidone_ll_baifumei;
	private LinearLayout ll_top;
	private TextView tv_desc;

	private String code;
	private Handler handler;
	/** 触摸点偏移量及中间区域三角形的三个顶点坐标 */
	private int tempx = 0;
	private int tempHight = 0;
	/**
	 * Triangle corners in screen pixels: A is the center panel's top-left, B its bottom-left and C
	 * its bottom-right, so the triangle is the panel's half below the diagonal from A to C.
	 */
	private int xa = 0;
	private int xb = 0;
	private int xc = 0;
	private int ya = 0;
	private int yb = 0;
	private int yc = 0;

	/**
	 * Runs only through the handler after the 200 ms delay and reads code at that moment;
	 * finishing this screen means back does not return here.
	 */
	private Runnable runable = new Runnable() {
		public void run() {
			Intent intent = new Intent(GuideOneActivity.this,
					GuideTwoActivity.class);
			intent.putExtra("code", code);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideoneactivity);
		// Arrives with a suffix such as "1-2" when GuideTwoActivity flings back here; a new choice
		// replaces it with a bare "1" or "2", dropping that suffix.
		code = getIntent().getStringExtra("code");
		init();
		initData();
	}

	private void init() {
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc.setText("为了向您推荐一些常用的重复提醒\n请您选择一下");
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		// The listener runs on every layout pass, so tempHight always holds the current height of
		// the top bar.
		ll_top.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						tempHight = ll_top.getHeight();
					}
				});
		guidone_ll_gaofushuai = (LinearLayout) findViewById(R.id.guidone_ll_gaofushuai);
		guidone_ll_gaofushuai.setOnClickListener(this);
		guidone_ll_gaofushuai.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The width of the left panel.
						tempx = guidone_ll_gaofushuai.getWidth();
					}
				});
		guidone_ll_center = (LinearLayout) findViewById(R.id.guidone_ll_center);
		guidone_ll_center.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Example: a 300x300 panel at screen position (100,200) gives A(100,200),
						// B(100,500) and C(400,500).
						int[] location = new int[2];
						guidone_ll_center.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						xa = x;
						ya = y;
						xb = x;
						yb = guidone_ll_center.getHeight() + y;
						xc = guidone_ll_center.getWidth() + x;
						yc = guidone_ll_center.getHeight() + y;
					}
				});
		guidone_ll_center.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event's raw x and y are screen coordinates, the same frame as the triangle.
				boolean b = inTriangle(new Point((int) event.getRawX(),
						(int) event.getRawY()), new Point(xa, ya),
						new Point(xb, yb), new Point(xc, yc));
				// With the corners above, a touch at (150,450) lies under the A-C diagonal and
				// gives "1", while (350,250) lies above it and gives "2".
				if (b) {
					code = "1";
				} else {
					code = "2";
				}
				// Removing before posting keeps at most one pending navigation, so each touch
				// event restarts the 200 ms wait; returning false leaves the event unconsumed.
				handler.removeCallbacks(runable);
				handler.postDelayed(runable, 200);
				return false;
			}
		});
		guidone_ll_baifumei = (LinearLayout) findViewById(R.id.guidone_ll_baifumei);
		guidone_ll_baifumei.setOnClickListener(this);

		handler = new Handler();
	}

	/**
	 * Sums the areas of the three triangles the point forms with each pair of corners; the sum
	 * equals the full area only when the point is inside or on an edge, and is larger otherwise.
	 * Integer coordinates make every area a multiple of 0.5, so the epsilon only absorbs
	 * floating-point rounding.
	 */
	private static boolean inTriangle(Point pos, Point posA, Point posB,
			Point posC) {

		double triangleArea = triangleArea(posA, posB, posC);
		double partialTriangleAreaSum = triangleArea(pos, posA, posB);
		partialTriangleAreaSum += triangleArea(pos, posA, posC);
		partialTriangleAreaSum += triangleArea(pos, posB, posC);

		double epsilon = 0.0001;

		if (Math.abs(triangleArea - partialTriangleAreaSum) < epsilon) {
			return true;
		}
		return false;
	}

	/**
	 * 求三角形面积
	 */
	private static double triangleArea(Point pos1, Point pos2, Point pos3) {

		// Shoelace formula, half the absolute cross product; e.g. (100,200), (100,500), (400,500)
		// gives |-90000| / 2 = 45000.
		return Math.abs((pos1.x * pos2.y + pos2.x * pos3.y + pos3.x
				* pos1.y - pos2.x * pos1.y - pos3.x * pos2.y - pos1.x * pos3.y)
				/ (double) 2);
	}

	private void initData() {
		if (code != null) {
			if (code.indexOf("-") != -1) {
				String guid = code.split("-")[0];
				if ("1".equals(guid)) {

				} else if ("2".equals(guid)) {

				}
			} else {
				if ("1".equals(code)) {

				} else if ("2".equals(code)) {

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guidone_ll_gaofushuai:
			code = "1";
			break;
		case R.id.guidone_ll_baifumei:
			code = "2";
			break;

		default:
			break;
		}
		// Same debounce as the touch path: with rapid clicks, only the last code is sent.
		handler.removeCallbacks(runable);
		handler.postDelayed(runable, 200);
	}

}
