/*
 * Lets the user pick the alarm sound from a list read by XmlUtil.readBellXML, preview it, and save
 * the choice at once. The choice is kept in the "bell_default_xml" preferences under
 * "defaultSound" (default "aurora") and "defaultSoundDesc". A row counts as selected when its map
 * contains the "isCheck" key, whatever its value, and BellSetAdapter draws from mList. Each tap
 * releases any earlier MediaPlayer and plays the chosen asset; onPause or the end of playback
 * releases the current player.
 */
package com.lorberia.schedule;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lorberia.schedule.adapter.BellSetAdapter;
import com.lorberia.schedule.util.CornerListView;
import com.lorberia.schedule.utils.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 铃声
 */
public class BellSetActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout bellset_linear_back, bellset_ok;
	private CornerListView bellCorner;

	private BellSetAdapter adapter;
	private List<Map<String, String>> mList;

	/**
	 * choiceSound holds the asset file name of the last tapped row, for example "aurora.ogg";
	 * defaultSound holds the stored value without the extension.
	 */
	private String choiceSound = "", defaultSound = "";
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bellsetactivity);
		defaultSound = this.getPrivateXml("bell_default_xml", "defaultSound",
				"aurora");
		init();
		initData();
	}

	private void init() {
		mList = new ArrayList<Map<String, String>>();
		adapter = new BellSetAdapter(this, mList);

		bellset_linear_back = (LinearLayout) findViewById(R.id.bellset_linear_back);
		bellset_linear_back.setOnClickListener(this);

		bellset_ok = (LinearLayout) findViewById(R.id.bellset_ok);
		bellset_ok.setOnClickListener(this);

		bellCorner = (CornerListView) findViewById(R.id.bellCorner);
		bellCorner.setOnItemClickListener(this);
		bellCorner.setAdapter(adapter);
	}

	private void initData() {
		// Rows are loaded into the same list the adapter already holds, so notifyDataSetChanged is
		// enough to show them.
		mList.addAll(0, XmlUtil.readBellXML(this));
		int index = -1;
		// One pass marks the row that matches the saved value and records the index of the row
		// whose value is "g_"; that row is removed after the loop so the indices stay valid during
		// the scan.
		for (int i = 0; i < mList.size(); i++) {
			Map<String, String> m = mList.get(i);
			if (defaultSound.equals(m.get("value"))) {
				m.put("isCheck", "");
			} else {
				m.remove("isCheck");
			}
			if ("g_".equals(m.get("value"))) {
				index = i;
			}
		}
		if (index != -1) {
			mList.remove(index);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bellset_linear_back:
			this.finish();
			break;
		case R.id.bellset_ok:
			setResult();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Releasing the earlier player first stops a previous preview from overlapping the new
		// one.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
		}
		clearMark();
		Map<String, String> mMap = mList.get(arg2);
		mMap.put("isCheck", "");
		adapter.notifyDataSetChanged();
		// An asset name is the row value plus ".ogg", so the value "aurora" plays the asset
		// aurora.ogg.
		choiceSound = mMap.get("value") + ".ogg";
		// The choice is stored as soon as a row is tapped; the OK button only closes the screen.
		this.setPrivateXml("bell_default_xml", "defaultSound",
				mMap.get("value"));
		this.setPrivateXml("bell_default_xml", "defaultSoundDesc",
				mMap.get("name"));
		playMusic();
	}

	private void clearMark() {
		for (int i = 0; i < mList.size(); i++) {
			Map<String, String> mMap = mList.get(i);
			if (mMap.containsKey("isCheck")) {
				mMap.remove("isCheck");
			}
		}
	}

	private void playMusic() {
		mediaPlayer = new MediaPlayer();
		try {
			// openFd needs an uncompressed asset; an IOException here is caught below, and nothing
			// plays.
			AssetFileDescriptor fileDescriptor = getAssets().openFd(
					choiceSound);
			if (fileDescriptor == null) {
				return;
			}
			try {
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
			} finally {
				// Closing the descriptor right after setDataSource is allowed, because the player
				// keeps its own reference to the data.
				fileDescriptor.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When playback ends the player releases itself and clears the field, so onPause and the
		// next tap see null.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}

		});
	}

	private void setResult() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops and frees any preview that is still playing.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
