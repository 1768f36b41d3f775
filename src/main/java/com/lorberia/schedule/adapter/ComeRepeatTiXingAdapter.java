/*
 * Renders repeating reminders, each a map of string fields, as rows in a swipeable list with edit
 * and delete buttons. A group header row (fm_item_time) is shown only where the repetition type
 * differs from the previous row's, and that choice also sets the row's margins. Each row shows the
 * repeat kind, its period detail, the time with any advance-warning offset, and badges for public,
 * source user, pause, importance and read state. Edit and delete taps reach the constructor's
 * handler through `setOnclick` with the row position and map.
 */
package com.lorberia.schedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.RepeateCommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.swipexlistview.SwipeXListViewNoHead;
import com.lorberia.schedule.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Each row map is expected to hold repType, repTime, repBeforeTime, repTypeParameter and
 * repContent; the optional flags compared below are read as the strings "0"/"1".
 */
public class ComeRepeatTiXingAdapter extends RepeateCommonAdapter<Map<String, String>> {

    /**
     * Receives the edit (what 0) and delete (what 1) messages sent by `setOnclick`.
     */
    private Handler mhandler;

    public ComeRepeatTiXingAdapter(Context context, List<Map<String, String>> datas, int layoutId, Handler handler, SwipeXListViewNoHead list) {
        super(context, datas, R.layout.adapter_comerepeatetixing, handler, list);
        mhandler = handler;
    }

    @SuppressLint("NewApi")
    @Override
    public void getViewItem(int position, final List<Map<String, String>> list, ViewHolder holder, final Map<String, String> map,Handler handler, SwipeXListViewNoHead listView) {
        RelativeLayout dayTime = (RelativeLayout) holder.getView(R.id.fm_item_time);
        TextView type = (TextView) holder.getView(R.id.fm_item_type);
        TextView txTime = (TextView) holder.getView(R.id.tx_time);
        TextView txContent = (TextView) holder.getView(R.id.contents_tv);
        TextView edit = (TextView) holder.getView(R.id.tv_edit);
        LinearLayout slide = (LinearLayout) holder.getView(R.id.ll_slide);
        LinearLayout delete = (LinearLayout) holder.getView(R.id.ll_delete);
        TextView opnestate = (TextView) holder.getView(R.id.open_state);
        TextView zhouqi = (TextView) holder.getView(R.id.zhouqi);
        TextView laizi = (TextView) holder.getView(R.id.share_tv);
        RelativeLayout topRl = holder.getView(R.id.top_rl);
        TextView pause = holder.getView(R.id.pause_tv);
        LinearLayout content_ll = (LinearLayout) holder.getView(R.id.content_ll);
        TextView jieshu = (TextView) holder.getView(R.id.jieshu_tv);
        LinearLayout hasshared_ll = (LinearLayout) holder.getView(R.id.hasshared_ll);
        TextView hasshared_tv = (TextView) holder.getView(R.id.hasshared_tv);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, map, 0);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, map, 1);
            }
        });
        // The first row always shows the header; later rows hide it when their repType matches the
        // previous row's, with "4" and "6" counted as the same (yearly) group. For example,
        // previous "4" and current "6" hides it, while previous "2" and current "3" shows it.
        if (position == 0) {
            dayTime.setVisibility(View.VISIBLE);

        } else {
            // Calls `equals` on the current row's repType, so every row map must contain repType.
            if (map.get("repType").equals(list.get(position - 1).get("repType"))) {
                dayTime.setVisibility(View.GONE);
            } else if (map.get("repType").equals("4") && (list.get(position - 1).get("repType").equals("6"))) {
                //每年
                dayTime.setVisibility(View.GONE);

            } else if (map.get("repType").equals("6") && (list.get(position - 1).get("repType").equals("4"))) {
                dayTime.setVisibility(View.GONE);

            } else {
                dayTime.setVisibility(View.VISIBLE);
            }
        }

        String time;

        String before;

        // `Integer.parseInt` throws `NumberFormatException` if repBeforeTime is missing or not a
        // number, so the key must always hold digits.
        if (Integer.parseInt(map.get("repBeforeTime")) != 0) {

            // Minutes before the event become a short suffix: 5, 15 and 30 stay as minutes, 60 and
            // 120 become hours, 1440 and 2880 days, and 10080 one week. Any other value becomes
            // "0", which means no suffix.
            if (Integer.parseInt(map.get("repBeforeTime")) == 15) {
                before = "-15";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 5) {
                before = "-5";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 30) {
                before = "-30";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 60) {
                before = "-1h";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 120) {
                before = "-2h";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 1440) {
                before = "-1d";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 2880) {
                before = "-2d";
            } else if (Integer.parseInt(map.get("repBeforeTime")) == 10080) {
                before = "-1w";
            } else {
                before = "0";
            }

        } else {
            before = "0";
        }
        // Example: repTime "09:00" with repBeforeTime 1440 gives "09:00(-1d)" inside the font tag,
        // while repBeforeTime 0 gives just "09:00".
        if (before.equals("0")) {
            time = "<font color='" + "" + "' size='5px'>" + map.get("repTime") + "</font>";
        } else {
            time = "<font color='" + "" + "' size='5px'>" + map.get("repTime") + "(" + before + ")" + "</font>";
        }
        // The all-day label is shown in place of the time when repDisplayTime is not "1".
        String quantian = "<font color='" + "" + "' size='5px'>" + "全天" + "</font>";
        // Strips JSON-like wrapping from the period parameter: brackets, then newline-plus-quote
        // pairs, then newlines, then the remaining quotes. For example, `["5"]` becomes `5`.
        String s = map.get("repTypeParameter").replace("[", "").replace("]", "");

        String s1 = s.replace("\n\"", "").replace("\n", "");
        String s2 = s1.replace("\"", "").toString();
        txContent.setText(map.get("repContent"));


        // The swipe button area keeps a fixed 80x65 dp size; only its top margin changes below.
        LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(Utils.dipTopx(context, 80f),
                Utils.dipTopx(context, 65f));

        LinearLayout.LayoutParams mLayoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // With the header shown, the slide area is pushed down 55 dp and the content gets a 20 dp
        // top margin; without it, these are 13 dp and 0. Only the last row gets an extra 60 dp
        // bottom margin. Fresh params are built on every bind, so margins from an earlier bind of
        // the same views never carry over.
        if (dayTime.getVisibility() == View.VISIBLE) {
            mLayoutParam.setMargins(0, Utils.dipTopx(context, 55f), 0, 0);
            slide.setLayoutParams(mLayoutParam);
            if (position == list.size()-1){
                mLayoutParam1.setMargins(Utils.dipTopx(context, 8f), Utils.dipTopx(context, 20f), Utils.dipTopx(context, 8f), Utils.dipTopx(context, 60f));
            }else {
                mLayoutParam1.setMargins(Utils.dipTopx(context, 8f), Utils.dipTopx(context, 20f), Utils.dipTopx(context, 8f), 0);
            }
            content_ll.setLayoutParams(mLayoutParam1);
        } else {
            mLayoutParam.setMargins(0, Utils.dipTopx(context, 13f), 0, 0);
            slide.setLayoutParams(mLayoutParam);
            if (position == list.size()-1){
                mLayoutParam1.setMargins(Utils.dipTopx(context, 8f), Utils.dipTopx(context, 0f), Utils.dipTopx(context, 8f), Utils.dipTopx(context, 60f));
            }else {
                mLayoutParam1.setMargins(Utils.dipTopx(context, 8f), Utils.dipTopx(context, 0f), Utils.dipTopx(context, 8f), 0);
            }
            content_ll.setLayoutParams(mLayoutParam1);
        }

        String repOpenState = map.get("repOpenState");
        // Only "1" shows the public label; "0", any other value or a missing key clears it.
        if ("0".equals(repOpenState)) {
            opnestate.setText("");
        } else if ("1".equals(repOpenState)) {
            opnestate.setText("公开");
        } else {
            opnestate.setText("");
        }
        // repDisplayTime "1" shows the formatted time; otherwise the all-day label is used, except
        // for repType "6", which shows the time in both branches.
        if ("1".equals(map.get("repDisplayTime"))) {
            if ("1".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.GONE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每天  ");
                txTime.setText(Html.fromHtml(time));
            } else if ("2".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每周  ");
                String week = " ";
                // "1" to "6" map to Monday to Saturday, and anything else, such as "7", "0" or a
                // multi-value string like "1,3", shows Sunday.
                if (s2.equals("1")) {
                    week = "一";
                } else if (s2.equals("2")) {
                    week = "二";
                } else if (s2.equals("3")) {
                    week = "三";
                } else if (s2.equals("4")) {
                    week = "四";
                } else if (s2.equals("5")) {
                    week = "五";
                } else if (s2.equals("6")) {
                    week = "六";
                } else {
                    week = "日";
                }
                zhouqi.setText("周" + week);
                txTime.setText(Html.fromHtml(time));

            } else if ("3".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每月  ");
                // The monthly period shows the cleaned parameter as a day of the month, for
                // example "15" becomes "15日".
                zhouqi.setText(s2 + "日");
                txTime.setText(Html.fromHtml(time));
            } else if ("4".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                type.setText("  每年  ");
                jieshu.setVisibility(View.GONE);
                zhouqi.setText(s2);
                txTime.setText(Html.fromHtml(time));
            } else if ("6".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                type.setText("  每年  ");
                jieshu.setVisibility(View.VISIBLE);
                zhouqi.setText(s2);
                txTime.setText(Html.fromHtml(time));
            } else {
                zhouqi.setVisibility(View.GONE);
                jieshu.setVisibility(View.GONE);
                type.setText("  工作日  ");
                txTime.setText(Html.fromHtml(time));
            }
        } else {
            if ("1".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.GONE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每天  ");
                txTime.setText(Html.fromHtml(quantian));
            } else if ("2".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每周  ");
                String week = " ";
                if (s2.equals("1")) {
                    week = "一";
                } else if (s2.equals("2")) {
                    week = "二";
                } else if (s2.equals("3")) {
                    week = "三";
                } else if (s2.equals("4")) {
                    week = "四";
                } else if (s2.equals("5")) {
                    week = "五";
                } else if (s2.equals("6")) {
                    week = "六";
                } else {
                    week = "日";
                }
                zhouqi.setText("周" + week);
                txTime.setText(Html.fromHtml(quantian));
            } else if ("3".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每月  ");
                zhouqi.setText(s2 + "日");
                txTime.setText(Html.fromHtml(quantian));
            } else if ("4".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                jieshu.setVisibility(View.GONE);
                type.setText("  每年  ");
                zhouqi.setText(s2);
                txTime.setText(Html.fromHtml(quantian));
            } else if ("6".equals(map.get("repType"))) {
                zhouqi.setVisibility(View.VISIBLE);
                type.setText("  每年  ");
                jieshu.setVisibility(View.VISIBLE);
                zhouqi.setText(s2);
                txTime.setText(Html.fromHtml(time));
            } else {
                jieshu.setVisibility(View.GONE);
                zhouqi.setVisibility(View.GONE);
                type.setText("  工作日  ");
                txTime.setText(Html.fromHtml(quantian));
            }
        }

        // The source label appears only when the name is neither "" nor the literal string "null",
        // and it also switches the top area to the `rc_laizi` background.
        if (!("".equals(map.get("repcommendedUserName")))&&!("null".equals(map.get("repcommendedUserName")))){
            laizi.setVisibility(View.VISIBLE);
            laizi.setText("来自 "+map.get("repcommendedUserName"));
            topRl.setBackground(context.getResources().getDrawable(R.mipmap.rc_laizi));
        }else {
            laizi.setVisibility(View.GONE);
        }

        // Every branch sets `topRl`'s background, so this block fixes the final background,
        // replacing the one set just above. Importance wins over pause, and the pause label shows
        // only for a paused row that is not important.
        if ("1".equals(map.get("repIsImportant"))) {
            pause.setVisibility(View.GONE);
            topRl.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_important));
        } else if ("1".equals(map.get("repIsPuase"))) {
            pause.setVisibility(View.VISIBLE);
            pause.setText("暂停");
            topRl.setBackground(context.getResources().getDrawable(R.drawable.bg_rep_pause));
        } else {
            pause.setVisibility(View.GONE);
            topRl.setBackground(context.getResources().getDrawable(R.drawable.bg_sch_normal));
        }

        // The read badge appears only when repRead is "1"; repEndState "3" labels it modified, "2"
        // deleted, and any other value "New!".
        if ("1".equals(map.get("repRead"))) {
            hasshared_ll.setVisibility(View.VISIBLE);
            hasshared_tv.setVisibility(View.VISIBLE);
            if ("3".equals(map.get("repEndState"))) {
                hasshared_tv.setText("已修改");
            } else if ("2".equals(map.get("repEndState"))) {
                hasshared_tv.setText("已删除");
            } else {
                hasshared_tv.setText("New!");
            }
        } else {
            hasshared_ll.setVisibility(View.GONE);
            hasshared_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a pooled Message and sends `what` = key (0 edit, 1 delete), `arg1` = row position and
     * `obj` = the row map, so the handler can act without looking the row up again.
     */
    private void setOnclick(int pos, Map<String, String> obj, int key) {
        Message message = Message.obtain();
        message.arg1 = pos;
        message.obj = obj;
        message.what = key;
        mhandler.sendMessage(message);
    }


}
