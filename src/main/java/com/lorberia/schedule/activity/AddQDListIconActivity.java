/*
 * Lets the user pick one of five list icons and stores the choice as the row index text in the
 * "userFile" preferences under "addqdicon". init reads the stored index, defaulting to "0", and
 * hands it to the adapter, which shows the check mark only on that row. Tapping a row saves the
 * new index and closes the screen.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.utils.SharedPrefUtil;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class AddQDListIconActivity extends BaseActivity implements View.OnClickListener {

    App application = App.getDBcApplication();
    //存储类对象
    SharedPrefUtil sharedPrefUtil = null;
    Context context;
    @ViewResId(id = R.id.listview)
    private ListView listview;
    @ViewResId(id = R.id.top_ll_back)
    private LinearLayout top_ll_back;
    String addicon;
    ADpater aDpater;
    int selectedIndex = 0;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int param = message.what;
        }
    };
    // images and names are parallel arrays indexed by row; getCount uses images.length, so names
    // needs at least as many entries.
    int images[] = new int[]{R.mipmap.icon_beiwang, R.mipmap.icon_putong, R.mipmap.icon_buy, R.mipmap.icon_xinyuan,
            R.mipmap.icon_renwu};
    String names[] = new String[]{"备忘录", "清单", "购物清单", "愿望清单", "任务清单"};


    @Override
    protected void setListener() {
        top_ll_back.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is written as a decimal string so init can parse it back with
                // Integer.valueOf, and the activity finishes right after saving.
                selectedIndex = position;
                aDpater.seticon(position);
                sharedPrefUtil.putString(context, "userFile", "addqdicon", "" +
                        position);
                finish();

            }
        });

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.add_qdlist_icon);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        addicon = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
        // Values saved by the item click are always decimal strings, so parsing them succeeds; an
        // index outside 0 to 4 leaves every row unmarked.
        selectedIndex = Integer.valueOf(addicon);
        loadData();
    }

    private void loadData() {
        aDpater = new ADpater();
        listview.setAdapter(aDpater);
        aDpater.seticon(selectedIndex);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ll_back:
                this.finish();
                break;
        }
    }

    class ADpater extends BaseAdapter {
        /**
         * pos is the one highlighted row; seticon updates it, and notifyDataSetChanged makes the
         * list rebind its visible rows so the old mark is cleared.
         */
        int pos = 0;

        public ADpater() {

        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder2 viewHolder = null;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder2 tag only
            // when the list passes no old view, otherwise the cached views are reused.
            if (view == null) {
                viewHolder = new ADpater.ViewHolder2();
                view = LayoutInflater.from(context).inflate(R.layout.add_qdlist_icon_item, null);
                viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
                viewHolder.set = (ImageView) view.findViewById(R.id.set);
                viewHolder.icon_name = (TextView) view.findViewById(R.id.icon_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) view.getTag();
            }

            viewHolder.icon.setBackgroundResource(images[i]);
            viewHolder.icon_name.setText(names[i]);
            // Visibility is set in both branches because a recycled row may still show the mark
            // from another position.
            if (pos == i) {
                viewHolder.set.setVisibility(View.VISIBLE);
            } else {
                viewHolder.set.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder2 {
            ImageView icon;
            ImageView set;
            TextView icon_name;
        }

        public void seticon(int i) {
            pos = i;
            notifyDataSetChanged();
        }
    }

}
