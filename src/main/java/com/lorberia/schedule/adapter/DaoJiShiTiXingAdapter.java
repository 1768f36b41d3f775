/*
 * Binds countdown reminder items to grid cells that show the unit and the number, and lets the
 * user edit one cell through a dialog at the bottom of the screen. The dialog never changes the
 * item itself: on confirm it posts a Message to the supplied handler, so any change to the data
 * must be made by the handler's owner. Values are normalised before sending, minutes down to a
 * whole number and hours to the nearest half hour. The same numberText formatting is used for the
 * cell and for the dialog's starting text.
 */
package com.lorberia.schedule.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.CYTXBean;

import java.util.List;

/**
 * 快捷提醒里的倒计时格子（DjsBean）。标题是单位（分钟/小时），正文是数字；
 * 点“编辑”弹出底部对话框改数字和单位，确定后发给 handler：what 1，arg1 = 2 表示小时、其他为分钟，
 * arg2 = 行号，obj = 新的数字（Double）。分钟取整数，小时取到半小时。
 */
public class DaoJiShiTiXingAdapter extends CommonAdapter<CYTXBean.DjsBean> {

    /**
     * Used only to size the dialog to the full display width.
     */
    WindowManager windowManager;

    Handler handler;

    public DaoJiShiTiXingAdapter(Context context, List<CYTXBean.DjsBean> datas, int layoutId,
                                 WindowManager windowManager, Handler handler) {
        super(context, datas, layoutId);
        this.windowManager = windowManager;
        this.handler = handler;
    }

    @Override
    public void getViewItem(ViewHolder holder, final CYTXBean.DjsBean item, final int position) {
        TextView number = holder.getView(R.id.contents_tv);
        TextView title = holder.getView(R.id.title_tv);
        title.setText(item.timetype);
        number.setText(numberText(item));
        holder.getView(R.id.bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog(item, position);
            }
        });
    }

    /** 分钟显示整数；小时只在半小时时带 .5 */
    private static String numberText(CYTXBean.DjsBean item) {
        // Type 2 means hours. For example, hours 1.5 gives "1.5", hours 2.0 gives "2", and minutes
        // 2.7 gives "2" because the cast to int drops the fraction.
        if (item.type == 2 && item.number != Math.floor(item.number)) {
            return String.valueOf(item.number);
        }
        return String.valueOf((int) item.number);
    }

    private void editDialog(CYTXBean.DjsBean item, final int position) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_djs_edit, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        // The layout params are read before setContentView and written back afterwards, so the
        // dialog spans the display width and wraps its content height.
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText djs_number_et = (EditText) view.findViewById(R.id.djs_number_et);
        final TextView djs_minute_tv = (TextView) view.findViewById(R.id.djs_minute_tv);
        final TextView djs_hour_tv = (TextView) view.findViewById(R.id.djs_hour_tv);
        // A one-element array, because the anonymous click listeners cannot assign a local
        // variable; 1 is minutes and 2 is hours, and any type other than 2 starts as minutes.
        final int[] unit = {item.type == 2 ? 2 : 1};
        djs_number_et.setText(numberText(item));
        // Puts the cursor after the existing digits so that typing appends.
        djs_number_et.setSelection(djs_number_et.getText().length());
        djs_minute_tv.setSelected(unit[0] == 1);
        djs_hour_tv.setSelected(unit[0] == 2);
        djs_minute_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit[0] = 1;
                djs_minute_tv.setSelected(true);
                djs_hour_tv.setSelected(false);
            }
        });
        djs_hour_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit[0] = 2;
                djs_minute_tv.setSelected(false);
                djs_hour_tv.setSelected(true);
            }
        });
        view.findViewById(R.id.djs_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.djs_ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double value;
                try {
                    // Empty or non-numeric input becomes 0, which the check below then rejects.
                    value = Double.parseDouble(djs_number_et.getText().toString().trim());
                } catch (NumberFormatException e) {
                    value = 0;
                }
                // Hours round to the nearest half: 1.3 becomes round(2.6) = 3, then 3 / 2.0 = 1.5.
                // Minutes drop the fraction, so 2.7 becomes 2. As a result, 0.4 minutes or 0.2
                // hours end up as 0 and are refused.
                value = unit[0] == 2 ? Math.round(value * 2) / 2.0 : Math.floor(value);
                if (value <= 0) {
                    Toast.makeText(context, "请输入大于0的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Message message = new Message();
                message.what = 1;
                message.arg1 = unit[0];
                // arg2 carries the cell index so the handler knows which item to change; the
                // number goes in obj as a Double because the arg fields are ints.
                message.arg2 = position;
                message.obj = Double.valueOf(value);
                handler.sendMessage(message);
                // The dialog stays open on invalid input and closes only after a valid value has
                // been sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
