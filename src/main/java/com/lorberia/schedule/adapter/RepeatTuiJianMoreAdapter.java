/*
 * Supplies a list view with recommended-repeat category items, one row per item showing the item's
 * name. getCount treats a null list as empty, while getItem and getView index the list directly,
 * so they are only valid for positions below that count. A recycled convertView is reused as is;
 * adapter_repeattuijianmore is inflated only when none is given.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendTitle;

import java.util.List;

/**
 * 推荐重复的类别列表（把一条推荐归到哪个类别时选），每行显示类别名。
 */
public class RepeatTuiJianMoreAdapter extends BaseAdapter {

    private Context context;
    private List<RepeatRecommendTitle.PageBean.ItemsBean> mList;

    public RepeatTuiJianMoreAdapter(Context context, List<RepeatRecommendTitle.PageBean.ItemsBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_repeattuijianmore, parent, false);
        }
        // The name view is looked up again on every bind because no holder is stored on the row.
        TextView name_tv = (TextView) convertView.findViewById(R.id.tuijian_name_tv);
        name_tv.setText(mList.get(position).name);
        return convertView;
    }
}
