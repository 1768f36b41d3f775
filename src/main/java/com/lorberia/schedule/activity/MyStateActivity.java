/*
 * Lets the user pick a category for a note. init reduces the passed display text to a category
 * name with tagText and calls loadData. loadData fills list from the tag table, picking the tag
 * sets by the stored isnewyouke flag, puts a fixed "未分类" entry with id "0" first, marks each entry
 * whose text equals that name, and installs a new adapter. Tapping a row or its checkbox calls
 * choose, which writes the category id into schColorType when a note id was given, returns the
 * name and id, and finishes. Returning from the category manager reloads the list.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记事的分类设置（重复的分类设置是 StateActivity）。
 * extras: "id" 记事的 schID；"statename" 当前分类的显示文字，形如 "(工作)" 或 "\"工作\"\n分类设置"。
 * 选中一个分类后写入该记事的 schColorType，返回 RESULT_OK（state 分类名、coclor 分类 id）并关闭。
 * 右上角进入分类管理，回来后重新加载分类。
 */
public class MyStateActivity extends BaseActivity implements View.OnClickListener {

    @ViewResId(id = R.id.state_lv)
    private ListView state_lv;
    @ViewResId(id = R.id.new_dtl_back)
    private LinearLayout new_dtl_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;

    Context context;
    /**
     * Holds the extracted category name, not the raw extra.
     */
    private String statename;
    private String schID;
    /**
     * Cleared and refilled by every loadData; each load also gets a new adapter.
     */
    List<TagCommandBean> list = new ArrayList<TagCommandBean>();
    SharedPrefUtil sharedPrefUtil;
    ChooseStateAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_stateactivity);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        // For example, "(工作)" becomes "工作", and a missing extra becomes "".
        statename = tagText(getIntent().getStringExtra("statename"));
        // A null or empty id means choose only returns the result and writes nothing.
        schID = getIntent().getStringExtra("id");
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        loadData();
    }

    @Override
    protected void setListener() {
        new_dtl_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setAdapter() {
        // Only the click listener is set here; the adapter itself is created in loadData.
        state_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(list.get(position));
            }
        });
    }

    /**
     * 取出 statename 里的分类名："(名)" 和 "\"名\"..." 两种写法，其他原样。
     */
    private static String tagText(String s) {
        if (s == null) {
            return "";
        }
        // For "(工作)" the ')' is at index 3, so substring(1, 3) gives "工作"; a '(' with no ')' falls
        // through.
        if (s.startsWith("(") && s.indexOf(')') > 0) {
            return s.substring(1, s.indexOf(')'));
        }
        // The search for the closing quote starts at index 1; for "\"工作\"\n分类设置" it finds index 3
        // and returns "工作".
        if (s.startsWith("\"") && s.indexOf('"', 1) > 0) {
            return s.substring(1, s.indexOf('"', 1));
        }
        // Text in neither form, such as plain "工作", is used unchanged as the name.
        return s;
    }

    private void loadData() {
        list.clear();
        // 和 StateActivity 一样：游客看默认分类，正式用户看自己的分类；"未分类" 固定在最前
        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
            list.addAll(App.getDBcApplication().QueryTagData(-3));
            list.addAll(App.getDBcApplication().QueryTagData(0));
        } else {
            list.addAll(App.getDBcApplication().QueryTagData(-5));
        }
        TagCommandBean none = new TagCommandBean();
        none.setCtgText("未分类");
        none.setCtgId("0");
        // Inserted at index 0 after the queries, so this entry always comes first.
        list.add(0, none);
        for (TagCommandBean bean : list) {
            // Every entry whose text equals statename is checked, so duplicate names would all
            // show as checked.
            bean.setCheck(bean.getCtgText().equals(statename));
        }
        // A new adapter on each load makes the list show the refilled data after returning from
        // the manager.
        adapter = new ChooseStateAdapter(context, list, R.layout.adapter_choosestate);
        state_lv.setAdapter(adapter);
    }

    private void choose(TagCommandBean bean) {
        if (schID != null && !schID.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("schColorType", bean.getCtgId());
            // schID is put into the filter as given, without parsing.
            App.getDBcApplication().updateScheduleData(map, "where schID=" + schID);
        }
        Intent intent = new Intent();
        intent.putExtra("state", bean.getCtgText());
        // "coclor" is the result key the caller reads; the value is the category id.
        intent.putExtra("coclor", bean.getCtgId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_dtl_back:
                finish();
                break;
            case R.id.top_ll_right:
                // 分类管理（与视图切换里的“分类管理”同一页面）
                Intent intent = new Intent(context, NoteTypepxActivity.class);
                intent.putExtra("type", 0);
                // Request code 100; onActivityResult does not check it.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, so even a cancelled visit to the manager
        // refreshes the categories.
        loadData();
    }

    /**
     * Binds each category to a title and a checkbox.
     */
    class ChooseStateAdapter extends CommonAdapter<TagCommandBean> {

        ChooseStateAdapter(Context context, List<TagCommandBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void getViewItem(ViewHolder holder, final TagCommandBean item, int position) {
            TextView title = (TextView) holder.getView(R.id.state_item_title);
            CheckBox cb = (CheckBox) holder.getView(R.id.state_item_cb);
            title.setText(item.getCtgText());
            // The check comes from the flag set in loadData, not from any list selection state.
            cb.setChecked(item.isCheck());
            // A checkbox tap chooses the same way a row tap does; choose finishes the page, so the
            // toggled box state is not used.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item);
                }
            });
        }
    }
}
