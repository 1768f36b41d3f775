/*
 * Lets the user pick a tag for a schedule entry from a list, then either returns the choice to the
 * caller or writes it to the database. init reads the current tag text and an optional id from the
 * launching intent, and loadData builds the list from App tag queries. It puts an "未分类" entry with
 * id "0" first and checks the entry whose text matches the current tag. Tapping a row or its
 * checkbox resets the shared isSelected map and finishes the screen. Returning from the tag editor
 * rebuilds the list.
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
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StateActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    @ViewResId(id = R.id.state_lv)
    private ListView state_lv;
    @ViewResId(id = R.id.new_dtl_back)
    private LinearLayout new_dtl_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    /**
     * Tag text passed in as "statename"; the entry with this text starts checked.
     */
    private String statename;
    /**
     * Set to "" here, but init replaces it with the "id" extra, which may be null; the row tap
     * handler checks for both.
     */
    private String repid;
    private int lastIndex;//最后被选择的Item的序号
    private Map<Integer, Boolean> isSelected;//用来记录用户选择
    ChooseStateAdapter adapter = null;
    List<TagCommandBean> list;
    App app;
    SharedPrefUtil sharedPrefUtil;

    public StateActivity() {
        repid = "";
        list = new ArrayList<TagCommandBean>();
        app = App.getDBcApplication();
    }

    @Override
    protected void setListener() {
        new_dtl_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_stateactivity);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        statename = getIntent().getStringExtra("statename");
        repid = getIntent().getStringExtra("id");
        sharedPrefUtil = new SharedPrefUtil(getApplication(), "userFile");
        loadData();
    }

    private void loadData() {
        list.clear();
        // The stored "isnewyouke" flag chooses the query: "-1" combines the tags for -3 and 0,
        // while any other value, including the default "0", loads only -5.
        if (sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0").equals("-1")) {
            list.addAll(app.QueryTagData(-3));
            list.addAll(app.QueryTagData(0));
        } else {
            list.addAll(app.QueryTagData(-5));
        }

        TagCommandBean tagCommandBean=new TagCommandBean();
        tagCommandBean.setCtgText("未分类");
        tagCommandBean.setCtgId("0");
        // Putting this entry at index 0 moves every queried tag down one place, so positions in
        // isSelected and lastIndex count it.
        list.add(0,tagCommandBean);


        if (isSelected != null) {
            isSelected = null;
        }
        // Rebuilt on every load so its keys match the new list length; each position starts false.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
            // If several entries share the text, lastIndex ends on the last one. If none match, it
            // keeps its earlier value, which is 0 on the first load.
            if (list.get(i).getCtgText().equals(statename)) {
                list.get(i).setCheck(true);
                lastIndex = i;
            }
        }

        // A new adapter is created on every load; the listeners read it through the field, so they
        // always use the current one.
        adapter = new ChooseStateAdapter(context, list, R.layout.adapter_choosestate, lastIndex);
        state_lv.setAdapter(adapter);
        state_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setAdapter() {
        state_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Clears every flag and then sets the tapped position to the opposite of its old
                // value. For example, tapping position 2 while it is false leaves only key 2 true.
                boolean s = isSelected.get(position);
                Iterator<Integer> iterator = isSelected.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    isSelected.put(integer, false);
                }
                isSelected.put(position, !s);
                adapter.notifyDataSetChanged();

                String state = ((TagCommandBean) state_lv.getAdapter()
                        .getItem(position)).getCtgText();
                String typeState = ((TagCommandBean) state_lv.getAdapter()
                        .getItem(position)).getCtgId();
                // With no id, the choice goes back to the caller as the extras "state" and
                // "coclor"; the key names are used as written.
                if (repid == null || repid.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("state", state);
                    intent.putExtra("coclor", typeState);
                    setResult(RESULT_OK, intent);
                } else {
                    // With an id, the repeat's colour type is saved first. The linked schedule is
                    // then updated only if schDate plus " " plus schTime falls strictly after now.
                    // Now is formatted and parsed again so both dates have the same precision.
                    App.getDBcApplication().updateRepeatColorTypeState(repid, typeState);
                    Map<String, Object> object = app.getSchReaId(repid, true);
                    if (object != null) {
                        Date date = DateUtil.parseDateTime((String) object.get("schDate") + " " + (String) object.get("schTime"));
                        Date time = DateUtil.parseDateTime(DateUtil.formatDateTime(new Date()));
                        if (date.after(time)) {
                            updateColorStateSch("schColorType", typeState, (String) object.get("schID"));
                        }
                    }
                }
                // Runs on both paths; the id path sets no result.
                finish();
            }
        });
    }

    /**
     * Writes one column through a where clause built by plain concatenation. For example, type
     * "schColorType", tag "3" and id "12" give {schColorType=3} and "where schID=12". Only
     * NumberFormatException is caught; it is printed and ignored.
     */
    private void updateColorStateSch(String type, String tag, String repid) {
        try {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put(type, tag);
            String where = "where schID=" + repid;
            App.getDBcApplication().updateSchFocusState(maps, where);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_dtl_back:
                finish();
                break;
            case R.id.top_ll_right:
                // Tag editing is refused while there is no connection, so the tag editor (the
                // program's category settings, NoteTypepxActivity type 0) only opens when online.
                if (NetUtil.getConnectState(getApplication())!= NetUtil.NetWorkState.NONE) {
                    Intent intent = new Intent(context, NoteTypepxActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(context, "网络异常，无法进行标签编辑操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner, non-static class, so it can reach the activity's isSelected, setResult and finish.
     */
    public class ChooseStateAdapter extends CommonAdapter<TagCommandBean> {

        private Context context;
        private int lastIndex;
        private List<TagCommandBean> mList;

        public ChooseStateAdapter(Context context, List<TagCommandBean> list,
                                  int layoutId, int lastIndex) {
            super(context, list, layoutId);
            this.mList = list;
            this.lastIndex = lastIndex;
        }


        @Override
        public void getViewItem(ViewHolder holder, final TagCommandBean item, int position) {
            final TextView title = (TextView) holder
                    .getView(R.id.state_item_title);
            final CheckBox cb = (CheckBox) holder
                    .getView(R.id.state_item_cb);

            title.setText(item.getCtgText());
            // Unlike a row tap, the checkbox always returns its choice to the caller, even when an
            // id was given, and writes nothing to the database.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Iterator<Integer> iterator = isSelected.keySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        Integer integer = iterator.next();
                        isSelected.put(integer, false);
                    }
                    item.setCheck(true);
                    notifyDataSetChanged();

                    String state = item.getCtgText();
                    String typeState = item.getCtgId();
                    Intent intent = new Intent();
                    intent.putExtra("state", state);
                    intent.putExtra("coclor", typeState);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // The box shows the bean's check flag, not isSelected.
            cb.setChecked(item.isCheck());
        }
    }

}
