/*
 * Shows a help screen whose grid of entries is fetched from a web service when the screen opens.
 * onCreate binds the back and help-item views, then initData starts clearFunctionAsynTask, which
 * posts a JSON request carrying the validation value to "getClearFunctions" and turns the reply
 * into a list of maps. When a list comes back it is placed at the front of listMap and shown in a
 * three-column GridView added to ll_g. Tapping the help item opens a translucent dialog that its
 * own button closes.
 */
package com.lorberia.schedule;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.adapter.ClearFunctionGridAdapter;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 帮助
 */
public class BellHelpActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout bellhelp_linear_back, ll_g;
	private RelativeLayout pro_relative_item1;

	private List<Map<String, String>> listMap;
	private ClearFunctionGridAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bellhelpactivity);
		init();
		initData();
	}

	private void init() {
		bellhelp_linear_back = (LinearLayout) findViewById(R.id.bellhelp_linear_back);
		bellhelp_linear_back.setOnClickListener(this);

		pro_relative_item1 = (RelativeLayout) findViewById(R.id.pro_relative_item1);
		pro_relative_item1.setOnClickListener(this);

		ll_g = (LinearLayout) findViewById(R.id.ll_g);

	}

	private void initData() {
		listMap = new ArrayList<Map<String, String>>();
		// listMap must exist before the task runs, because onPostExecute adds the result into it.
		new clearFunctionAsynTask().execute();
	}

	private void alertBellHelpDialog() {
		// The layout is set on the dialog's window after show(), so the button is found through
		// window.findViewById rather than through the activity.
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// An alpha of 0.92 makes the whole dialog window slightly see-through.
		params.alpha = 0.92f;
		window.setAttributes(params);
		window.setContentView(R.layout.alertbellelpdialog);

		TextView _know = (TextView) window.findViewById(R.id._know);
		_know.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				builder.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bellhelp_linear_back:
			this.finish();
			break;
		case R.id.pro_relative_item1:
			alertBellHelpDialog();
			break;
		}
	}

	/**
	 * Runs the request off the main thread and hands the parsed list to onPostExecute on the main
	 * thread; a null list means the call or the parsing threw.
	 */
	class clearFunctionAsynTask extends
			AsyncTask<Object, Void, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(Object... params) {
			String strResult = "";
			List<Map<String, String>> list = null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("webVali", ParameterUtil.webVali);
				List<String> paramList = new ArrayList<String>();
				paramList.add(jsonObject.toString());
				strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getClearFunctions",
						paramList, BellHelpActivity.this);
				// The raw reply goes through divisionStr before clearFunctionJsonToList turns it
				// into the grid's maps.
				String analyResult = JsonFormater.divisionStr(strResult);
				list = JsonFormater.clearFunctionJsonToList(
						BellHelpActivity.this, analyResult);
			} catch (Exception e) {
				// On failure the exception message replaces the reply, but only for the log line
				// in finally; list stays null.
				strResult = e.getMessage();
			} finally {
				SystemOut.println("strResult:" + strResult);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			super.onPostExecute(result);
			if (result != null && !"{}".equals(result)) {
				listMap.addAll(0, result);
				adapter = new ClearFunctionGridAdapter(BellHelpActivity.this,
						listMap);
				// The grid is built in code each time a result arrives; the empty ColorDrawable
				// selector hides the pressed highlight, and 1-pixel spacing leaves thin gaps
				// between cells.
				GridView gridview = new GridView(BellHelpActivity.this);
				gridview.setNumColumns(3);
				gridview.setSelector(new ColorDrawable());
				gridview.setHorizontalSpacing(1);
				gridview.setVerticalSpacing(1);
				gridview.setAdapter(adapter);
				ll_g.addView(gridview);
			}
		}

	}

}
