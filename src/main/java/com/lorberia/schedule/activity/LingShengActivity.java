/*
 * Lets the user pick a reminder ringtone from the list read out of the bell XML asset, plays a
 * preview of each tapped entry, and returns the chosen code and name. init loads ringList and sets
 * checkedIndex from the schedule's own ring code or the stored default, and setAdapter reads that
 * index to check and scroll to the row. Item taps move checkedIndex and preview the sound. On
 * confirm, choose uses schID to decide whether to save to preferences, update the schedule row and
 * rewrite alarms, or only hand the result back. One MediaPlayer is reused for every preview and
 * released in onDestroy.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 铃声选择。列表是 assets/beforebell.xml 里的提醒铃声（name 显示名，value 铃声代码），
 * 点一项试听（assets 里的 "代码.mp3"），点右上角确定后返回 "code"（铃声代码）和 "lingshengname"（铃声名）。
 * 传入的 schID：
 * <ul>
 * <li>"" —— 设置页改默认铃声：写入 userFile 的 musicCode / musicDesc；</li>
 * <li>日程 id —— 直接改这条日程的铃声（schRingCode / schRingDesc）并重写闹钟；</li>
 * <li>不传 —— 编辑页选铃声，只把结果交回。</li>
 * </ul>
 */
public class LingShengActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.top_ll_back)
    private View top_ll_back;
    @ViewResId(id = R.id.top_ll_right)
    private View top_ll_right;
    @ViewResId(id = R.id.lingsheng_lv)
    private ListView lingsheng_lv;

    private SharedPrefUtil sharedPrefUtil;
    private String schID;
    /**
     * The empty list is replaced by the parsed asset list in init.
     */
    private List<Map<String, String>> ringList = new ArrayList<Map<String, String>>();
    /** 当前选中的铃声在 ringList 中的位置 */
    private int checkedIndex = -1;
    /**
     * Created on the first preview and reused after that.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lingsheng);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        schID = getIntent().getStringExtra("schID");
        ringList = XmlUtil.readBeforeBellXML(this);

        // 先选中当前用的铃声：日程的铃声，或者默认铃声
        String currentCode = sharedPrefUtil.getString(this, "userFile", "musicCode", "g_88");
        // An empty schID means the settings page, so only a real id reads the schedule; a
        // non-numeric id makes Integer.parseInt throw.
        if (schID != null && !"".equals(schID)) {
            Map<String, String> sch = App.getDBcApplication().querayOneCalenderData(Integer.parseInt(schID));
            // A missing or blank schedule ring code keeps the default code.
            if (sch != null && sch.get("schRingCode") != null && !"".equals(sch.get("schRingCode"))) {
                currentCode = sch.get("schRingCode");
            }
        }
        // The first entry whose value equals the code wins; if none matches, checkedIndex stays
        // -1.
        for (int i = 0; i < ringList.size(); i++) {
            if (currentCode.equals(ringList.get(i).get("value"))) {
                checkedIndex = i;
                break;
            }
        }
    }

    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
        lingsheng_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the index and plays a preview; nothing is saved until
                // confirm.
                checkedIndex = position;
                play(ringList.get(position).get("value"));
            }
        });
    }

    @Override
    protected void setAdapter() {
        List<String> names = new ArrayList<String>();
        for (Map<String, String> ring : ringList) {
            names.add(ring.get("name"));
        }
        // Single-choice mode makes the ListView keep one checked row, which the click listener
        // keeps in step with checkedIndex.
        lingsheng_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lingsheng_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checkedIndex >= 0) {
            lingsheng_lv.setItemChecked(checkedIndex, true);
            // Scrolls so that the preselected entry is visible when the page opens.
            lingsheng_lv.setSelection(checkedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                finish();
                break;
            case R.id.top_ll_right:
                choose();
                break;
            default:
                break;
        }
    }

    /**
     * 确定：没有选中时等于返回
     */
    private void choose() {
        if (checkedIndex < 0) {
            finish();
            return;
        }
        String code = ringList.get(checkedIndex).get("value");
        String name = ringList.get(checkedIndex).get("name");
        // A null schID, as from the edit page, skips all storage and only returns the result.
        if (schID != null) {
            if ("".equals(schID)) {
                sharedPrefUtil.putString(this, "userFile", "musicCode", code);
                sharedPrefUtil.putString(this, "userFile", "musicDesc", name);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("schRingCode", code);
                map.put("schRingDesc", name);
                // Integer.parseInt runs before the update, so a non-numeric id throws here and no
                // row is changed.
                App.getDBcApplication().updateScheduleData(map, "where schID=" + Integer.parseInt(schID));
                // Alarms are rewritten after the row update so that the scheduled alarm picks up
                // the new ring code.
                QueryAlarmData.writeAlarm(getApplicationContext());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("lingshengname", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 试听 assets 里的 "代码.mp3"；没有这个文件时不响
     */
    private void play(String code) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // reset returns the reused player to its idle state, which setDataSource needs
                // before it can be called again.
                mediaPlayer.reset();
            }
            // For example, code "g_88" opens "g_88.mp3"; a missing file throws, the exception is
            // caught below, and nothing plays.
            AssetFileDescriptor fileDescriptor = getAssets().openFd(code + ".mp3");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken the offset and length.
            fileDescriptor.close();
            // prepare blocks until the asset is ready, so start can follow right after it.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure is only logged, so a bad file leaves the preview silent and the
            // selection still stands.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // The player is nulled after release so a later play call would build a new one
            // instead of reusing a released one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
