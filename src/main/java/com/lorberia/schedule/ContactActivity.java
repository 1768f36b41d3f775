/*
 * Loads the phone's contacts on a background task, groups each under an index letter and shows
 * them in a pinned-header list with a side letter bar. Each row is a one-entry map from its index
 * letter to a map holding "disPlayName" and "phoneNumber". The side bar shows the current letter
 * in a popup view that init adds to the window and onDestroy removes. Tapping a row returns that
 * map to the caller with RESULT_OK and closes the screen.
 */
package com.lorberia.schedule;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.adapter.ContactListAdapter;
import com.lorberia.schedule.util.PinnedListView;
import com.lorberia.schedule.util.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人列表
 * 
 */
public class ContactActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LinearLayout contact_back;

	/**
	 * Columns read from the phone data rows; the two index constants below must match this order,
	 * with the name at 0 and the number at 1.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			"display_name", "data1", "sort_key" };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	/**
	 * Filled only in onPostExecute; onItemClick indexes it with the positions the adapter shows.
	 */
	private List<Map<String, Map<String, String>>> mList;
	private PinnedListView my_list;
	private ContactListAdapter adapter;
	private SideBar sideBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contactactivity);

		init();
		new LoadContactAsyncTask().execute();
	}

	private void init() {
		mList = new ArrayList<Map<String, Map<String, String>>>();
		contact_back = (LinearLayout) findViewById(R.id.contact_back);
		contact_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		my_list = (PinnedListView) findViewById(R.id.my_list);
		my_list.setOnItemClickListener(this);

		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setListView(my_list);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, 24,
				PixelFormat.TRANSLUCENT);
		// The letter popup is added once per onCreate and removed in onDestroy.
		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
	}

	/**
	 * Builds a string of first letters from the library's default pinyin output, which is
	 * lowercase, so the caller uppercases it; characters without a pinyin reading are copied
	 * unchanged.
	 */
	private String getPinYinHeadChar(String str) {

		String convert = "";
		for (int j = 0; j < str.length(); j++) {
			char word = str.charAt(j);
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
			if (pinyinArray != null) {
				convert += pinyinArray[0].charAt(0);
			} else {
				convert += word;
			}
		}
		return convert;
	}

	/**
	 * 汉字转换为汉语拼音首字母，英文字符不变
	 * 
	 * @param chines
	 *            汉字
	 * @return 拼音
	 */
	private String converterToFirstSpell(String chines) {

		// Characters above code 128 map to the first letter of their uppercase, toneless pinyin,
		// and others are kept, so "张a" yields "Za".
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {

					pinyinName += PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat)[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			// 已从窗口移除，避免重复移除
			mDialogText = null;
		}
	}

	class LoadContactAsyncTask extends
			AsyncTask<Void, Void, List<Map<String, Map<String, String>>>> {

		@Override
		protected List<Map<String, Map<String, String>>> doInBackground(
				Void... params) {
			List<Map<String, Map<String, String>>> list = new ArrayList<Map<String, Map<String, String>>>();

			ContentResolver resolver = getContentResolver();
			// 获取手机联系人
			Cursor phoneCursor = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, "sort_key COLLATE LOCALIZED ASC");
			// Rows arrive ordered by sort_key under the locale's collation, so the list follows
			// the locale's name order.
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);
				// A contact with no display name is listed under its phone number.
				if (contactName == null) {
					contactName = phoneNumber;
				}

				Map<String, Map<String, String>> mMap = new HashMap<String, Map<String, String>>();
				Map<String, String> map = new HashMap<String, String>();
				map.put("disPlayName", contactName);
				map.put("phoneNumber", phoneNumber);
				// Only the first character after trimming decides the index letter.
				String nameOne = contactName.trim().substring(0, 1);
				String catalog="";
				// Chinese characters, and anything whose uppercase form is an uppercase letter,
				// get a letter from getPinYinHeadChar; for example, "王" becomes "W" and "bob"
				// becomes "B". Digits and symbols such as "5" or "+" fall under "#".
				if (!nameOne.matches("[\u4E00-\u9FA5]+")&&!Character.isUpperCase(nameOne.toUpperCase().charAt(0))) {
					//不是a--z或A--Z而且不匹配中文字符
					catalog="#";
				} else {
					catalog=getPinYinHeadChar(nameOne).toUpperCase();
				}
				mMap.put(catalog, map);
				list.add(mMap);
			}
			phoneCursor.close();
			return list;
		}

		@Override
		protected void onPostExecute(List<Map<String, Map<String, String>>> result) {
			super.onPostExecute(result);

			// Inserts the loaded rows at the front of mList, which is still empty, and only then
			// builds the adapter, so the list is bound once the data is ready.
			mList.addAll(0, result);
			adapter = new ContactListAdapter(ContactActivity.this, mList);
			my_list.setAdapter(adapter);
			my_list.setOnScrollListener(adapter);
			my_list.setPinnedHeaderView(getLayoutInflater()
					.inflate(R.layout.list_section, my_list, false));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the whole row map, keyed by its index letter, back as the "mMap" extra; the
		// Intent's target class is not launched, only returned to the caller.
		Map<String, Map<String, String>> mMap = mList.get(position);

		Intent intent = new Intent(this, NewBuildActivity.class);
		intent.putExtra("mMap", (Serializable) mMap);
		setResult(RESULT_OK, intent);
		finish();
	}

}
