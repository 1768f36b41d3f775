/*
 * Shows a screen of tappable rows and opens a page for each tap. onCreate inflates the layout, and
 * init binds the back button and twenty-two rows, registering the activity itself as their one
 * click listener. onClick maps the clicked view's id to an action. The back button closes the
 * screen, twenty-one rows start WebViewActivity with a "title" string resource and a "url"
 * pointing at an HTML asset, and one row starts GuideActivity instead. No state is kept beyond the
 * view references set in init.
 */
package com.lorberia.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorberia.schedule.activity.WebViewActivity;

/**
 * One listener instance serves every row, so the id switch in onClick is the only place that tells
 * the rows apart.
 */
public class RuMenZnActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Back control; its click finishes the activity instead of opening a page.
	 */
	private LinearLayout rumenzn_linear_back;
	
	/**
	 * Group 0 rows, indices 0 to 4; every one opens a page titled with R.string.rumenzn_title.
	 */
	private RelativeLayout rl0_0;
	private RelativeLayout rl0_1;
	private RelativeLayout rl0_2;
	private RelativeLayout rl0_3;
	private RelativeLayout rl0_4;
	
	/**
	 * Group 1 has seven rows, indices 0 to 6, more than any other group; all share the title
	 * R.string.rumenzn_1.
	 */
	private RelativeLayout rl1_0;
	private RelativeLayout rl1_1;
	private RelativeLayout rl1_2;
	private RelativeLayout rl1_3;
	private RelativeLayout rl1_4;
	private RelativeLayout rl1_5;
	private RelativeLayout rl1_6;
	
	/**
	 * Group 2 rows, indices 0 to 4, sharing the title R.string.rumenzn_2.
	 */
	private RelativeLayout rl2_0;
	private RelativeLayout rl2_1;
	private RelativeLayout rl2_2;
	private RelativeLayout rl2_3;
	private RelativeLayout rl2_4;
	
	/**
	 * Group 3 rows; rl3_0 to rl3_3 open pages titled R.string.rumenzn_3, while rl3_4 starts
	 * GuideActivity.
	 */
	private RelativeLayout rl3_0;
	private RelativeLayout rl3_1;
	private RelativeLayout rl3_2;
	private RelativeLayout rl3_3;
	private RelativeLayout rl3_4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before init, because findViewById searches the content view set here; before
		// it, every lookup would return null and the setOnClickListener calls would throw.
		setContentView(R.layout.rumenznactivity);
		
		init();
		initData();
	}

	/**
	 * Looks up each view by id and registers this activity as its listener. Each id must exist in
	 * R.layout.rumenznactivity with the cast type, or the cast fails or a null result throws
	 * NullPointerException on the next call.
	 */
	private void init() {

		rumenzn_linear_back = (LinearLayout) findViewById(R.id.rumenzn_linear_back);
		rumenzn_linear_back.setOnClickListener(this);
		
		// The field suffix a_b matches both the view id and the asset file a_b.html opened for it
		// in onClick, so adding a row takes a field, a lookup here and a matching case there.
		rl0_0 = (RelativeLayout) findViewById(R.id.rl0_0);
		rl0_0.setOnClickListener(this);
		rl0_1 = (RelativeLayout) findViewById(R.id.rl0_1);
		rl0_1.setOnClickListener(this);
		rl0_2 = (RelativeLayout) findViewById(R.id.rl0_2);
		rl0_2.setOnClickListener(this);
		rl0_3 = (RelativeLayout) findViewById(R.id.rl0_3);
		rl0_3.setOnClickListener(this);
		rl0_4 = (RelativeLayout) findViewById(R.id.rl0_4);
		rl0_4.setOnClickListener(this);
		
		rl1_0 = (RelativeLayout) findViewById(R.id.rl1_0);
		rl1_0.setOnClickListener(this);
		rl1_1 = (RelativeLayout) findViewById(R.id.rl1_1);
		rl1_1.setOnClickListener(this);
		rl1_2 = (RelativeLayout) findViewById(R.id.rl1_2);
		rl1_2.setOnClickListener(this);
		rl1_3 = (RelativeLayout) findViewById(R.id.rl1_3);
		rl1_3.setOnClickListener(this);
		rl1_4 = (RelativeLayout) findViewById(R.id.rl1_4);
		rl1_4.setOnClickListener(this);
		rl1_5 = (RelativeLayout) findViewById(R.id.rl1_5);
		rl1_5.setOnClickListener(this);
		rl1_6 = (RelativeLayout) findViewById(R.id.rl1_6);
		rl1_6.setOnClickListener(this);
		
		rl2_0 = (RelativeLayout) findViewById(R.id.rl2_0);
		rl2_0.setOnClickListener(this);
		rl2_1 = (RelativeLayout) findViewById(R.id.rl2_1);
		rl2_1.setOnClickListener(this);
		rl2_2 = (RelativeLayout) findViewById(R.id.rl2_2);
		rl2_2.setOnClickListener(this);
		rl2_3 = (RelativeLayout) findViewById(R.id.rl2_3);
		rl2_3.setOnClickListener(this);
		rl2_4 = (RelativeLayout) findViewById(R.id.rl2_4);
		rl2_4.setOnClickListener(this);
		
		rl3_0 = (RelativeLayout) findViewById(R.id.rl3_0);
		rl3_0.setOnClickListener(this);
		rl3_1 = (RelativeLayout) findViewById(R.id.rl3_1);
		rl3_1.setOnClickListener(this);
		rl3_2 = (RelativeLayout) findViewById(R.id.rl3_2);
		rl3_2.setOnClickListener(this);
		rl3_3 = (RelativeLayout) findViewById(R.id.rl3_3);
		rl3_3.setOnClickListener(this);
		rl3_4 = (RelativeLayout) findViewById(R.id.rl3_4);
		rl3_4.setOnClickListener(this);
	}

	private void initData() {
	
	}

	@Override
	public void onClick(View v) {

		// Declared once outside the switch; each launching case assigns it before use, and the
		// back and default branches never touch it.
		Intent intent;
		// Ids are compared directly, so a view that reaches this listener with an id not listed
		// here falls to default and does nothing.
		switch (v.getId()) {
		case R.id.rumenzn_linear_back:
			// Ends only this screen and starts nothing else.
			this.finish();
			break;
		case R.id.rl0_0:
			intent=new Intent(this, WebViewActivity.class);
			// The title is read from resources at click time, so it follows the current locale;
			// all group 0 rows send the same one, so the title alone does not tell them apart.
			intent.putExtra("title", getResources().getString(R.string.rumenzn_title));
			intent.putExtra("url","file:///android_asset/rumenzhinan/0_0.html");
			startActivity(intent);
			break;
		case R.id.rl0_1:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_title));
			intent.putExtra("url","file:///android_asset/rumenzhinan/0_1.html");
			startActivity(intent);
			break;
		case R.id.rl0_2:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_title));
			intent.putExtra("url","file:///android_asset/rumenzhinan/0_2.html");
			startActivity(intent);
			break;
		case R.id.rl0_3:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_title));
			intent.putExtra("url","file:///android_asset/rumenzhinan/0_3.html");
			startActivity(intent);
			break;
		case R.id.rl0_4:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_title));
			intent.putExtra("url","file:///android_asset/rumenzhinan/0_4.html");
			startActivity(intent);
			break;
			
		case R.id.rl1_0:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_0.html");
			startActivity(intent);
			break;
		case R.id.rl1_1:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_1.html");
			startActivity(intent);
			break;
		case R.id.rl1_2:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_2.html");
			startActivity(intent);
			break;
		case R.id.rl1_3:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_3.html");
			startActivity(intent);
			break;
		case R.id.rl1_4:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_4.html");
			startActivity(intent);
			break;
		case R.id.rl1_5:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_5.html");
			startActivity(intent);
			break;
		case R.id.rl1_6:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_1));
			intent.putExtra("url","file:///android_asset/rumenzhinan/1_6.html");
			startActivity(intent);
			break;

		// Group 2 follows the same pattern, with title R.string.rumenzn_2 and files 2_0 to 2_4.
		case R.id.rl2_0:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_2));
			intent.putExtra("url","file:///android_asset/rumenzhinan/2_0.html");
			startActivity(intent);
			break;
		case R.id.rl2_1:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_2));
			intent.putExtra("url","file:///android_asset/rumenzhinan/2_1.html");
			startActivity(intent);
			break;
		case R.id.rl2_2:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_2));
			intent.putExtra("url","file:///android_asset/rumenzhinan/2_2.html");
			startActivity(intent);
			break;
		case R.id.rl2_3:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_2));
			intent.putExtra("url","file:///android_asset/rumenzhinan/2_3.html");
			startActivity(intent);
			break;
		case R.id.rl2_4:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_2));
			intent.putExtra("url","file:///android_asset/rumenzhinan/2_4.html");
			startActivity(intent);
			break;
			
		// Group 3 cases rl3_0 to rl3_3 use R.string.rumenzn_3; no case here requests a 3_4.html
		// file.
		case R.id.rl3_0:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_3));
			intent.putExtra("url","file:///android_asset/rumenzhinan/3_0.html");
			startActivity(intent);
			break;
		case R.id.rl3_1:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_3));
			intent.putExtra("url","file:///android_asset/rumenzhinan/3_1.html");
			startActivity(intent);
			break;
		case R.id.rl3_2:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_3));
			intent.putExtra("url","file:///android_asset/rumenzhinan/3_2.html");
			startActivity(intent);
			break;
		case R.id.rl3_3:
			intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.rumenzn_3));
			intent.putExtra("url","file:///android_asset/rumenzhinan/3_3.html");
			startActivity(intent);
			break;
		case R.id.rl3_4:
			// Unlike every other row, this starts GuideActivity with no extras, so nothing about
			// the tapped row is passed along.
			intent=new Intent(this, GuideActivity.class);
			startActivity(intent);
			break;
			
		// Reached by any other id; nothing happens.
		default:
			break;
		}
		
	}

}
