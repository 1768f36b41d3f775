/*
 * Shows recommended repeat items grouped by repType, with a group title above each row whose type
 * differs from the row before, so the list must arrive sorted by type. Later changes to the
 * caller's list are not seen here. Row clicks and the admin-only manage button post a Message that
 * carries only the row index, so the receiver must look the item up at that index in a list that
 * matches this adapter's own.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.bean.repeat607.RepeatRecommendContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐重复列表。列表按类型排好（repType：1 每天、5 工作日、2 每周、3 每月、4 每年、6 农历），
 * 每组第一行上方显示组名；每行是内容、时间、重复规则和推荐人。
 * 点一行发 handler what 1（加到我的重复），管理员（isAdmin）每行多一个“管理”，发 what 2（推荐到分类、删除）；
 * arg1 是行号。
 * 适配器持有列表的副本：页面删除时先 remove(行号) 再从自己的列表删同一行。
 */
public class RepeatFriendsRiChengAdapter extends BaseAdapter {

    private Context context;
    /**
     * Private copy made in the constructor; getItem and getView read only from it.
     */
    private List<RepeatRecommendContent.PageBean.ItemsBean> mList;
    /** 屏幕宽度：内容最多占去时间列以外的宽度 */
    private int screenWidth;
    private Handler handler;
    private boolean isAdmin;

    public RepeatFriendsRiChengAdapter(Context context, List<RepeatRecommendContent.PageBean.ItemsBean> list,
                                       int screenWidth, Handler handler, boolean isAdmin) {
        this.context = context;
        this.mList = new ArrayList<RepeatRecommendContent.PageBean.ItemsBean>(list);
        this.screenWidth = screenWidth;
        this.handler = handler;
        this.isAdmin = isAdmin;
    }

    /** 删掉一行并刷新 */
    public void remove(int position) {
        // Out-of-range positions are ignored, so a repeated or stale delete does nothing instead
        // of throwing.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Never null, because the constructor always builds a new list.
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_repeatfriendsricheng, parent, false);
            holder = new ViewHolder();
            holder.group_tv = (TextView) convertView.findViewById(R.id.repeatfriends_group_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.repeatfriends_content_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.repeatfriends_time_tv);
            holder.rule_tv = (TextView) convertView.findViewById(R.id.repeatfriends_rule_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.repeatfriends_name_tv);
            holder.admin_tv = (TextView) convertView.findViewById(R.id.repeatfriends_admin_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepeatRecommendContent.PageBean.ItemsBean bean = mList.get(position);
        // Compares repType with the row above; for example, types 1, 1, 2 show titles on rows 0
        // and 2.
        boolean firstOfGroup = position == 0 || mList.get(position - 1).repType != bean.repType;
        holder.group_tv.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
        holder.group_tv.setText(typeName(bean.repType));
        // Caps the content at two thirds of the screen, for example 720 pixels on a 1080-pixel
        // screen.
        holder.content_tv.setMaxWidth(screenWidth * 2 / 3);
        holder.content_tv.setText(bean.repContent);
        holder.time_tv.setText(bean.repTime);
        holder.rule_tv.setText(rule(bean));
        holder.name_tv.setText(bean.recommendName == null ? "" : bean.recommendName);
        holder.admin_tv.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

        // The listener is on the whole row and is rebound on each bind, so position always refers
        // to the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(1, position);
            }
        });
        holder.admin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(2, position);
            }
        });
        return convertView;
    }

    private void send(int what, int position) {
        Message message = new Message();
        message.what = what;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Every type not listed, including 5, is titled 工作日.
     */
    private static String typeName(int repType) {
        switch (repType) {
            case 1:
                return "每天";
            case 2:
                return "每周";
            case 3:
                return "每月";
            case 4:
                return "每年";
            case 6:
                return "农历";
            default:
                return "工作日";
        }
    }

    /** repTypeParameter 形如 ["3"]：每周三、每月3日、每年03-08、农历08-15 */
    private static String rule(RepeatRecommendContent.PageBean.ItemsBean bean) {
        // Strips quotes, backslashes and brackets from the array-like text, so ["1","3"] becomes
        // 1,3 and a null parameter becomes empty.
        String p = bean.repTypeParameter == null ? "" : bean.repTypeParameter.replace("\"", "")
                .replace("\\", "").replace("[", "").replace("]", "");
        switch (bean.repType) {
            case 1:
                return "每天";
            case 2: {
                StringBuilder sb = new StringBuilder("每周");
                // Weekdays count from Monday = 1 to Sunday = 7, so "1,3,7" gives 每周一三日;
                // out-of-range or non-numeric entries are skipped.
                for (String w : p.split(",")) {
                    try {
                        int day = Integer.parseInt(w.trim());
                        if (day >= 1 && day <= 7) {
                            sb.append("一二三四五六日".charAt(day - 1));
                        }
                    } catch (NumberFormatException e) {
                        // 认不出的不显示
                    }
                }
                return sb.toString();
            }
            case 3:
                // Monthly, yearly and lunar rules print the cleaned parameter as it is; for
                // example, 15 gives 每月15日.
                return "每月" + p + "日";
            case 4:
                return "每年" + p;
            case 6:
                return "农历每年" + p;
            default:
                return "工作日";
        }
    }

    static class ViewHolder {
        TextView group_tv, content_tv, time_tv, rule_tv, name_tv, admin_tv;
    }
}
