/*
 * Fills each row's title with `timetype` and its content text with `time`, and turns a tap on the
 * row's bianji view into a message (what 2) posted to the handler passed in at construction.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.CYTXBean;

import java.util.List;

public class ChangYongYuAdapter extends CommonAdapter<CYTXBean.QcBean> {


    Context context;

    WindowManager windowManager;

    Handler handler;

    public ChangYongYuAdapter(Context context, List<CYTXBean.QcBean> datas, int layoutId,
                              WindowManager windowManager,Handler handler) {
        super(context, datas, layoutId);

        this.windowManager = windowManager;

        this.handler= handler;

    }

    @Override
    public void getViewItem(ViewHolder holder, CYTXBean.QcBean item, final int position) {

        TextView time = holder.getView(R.id.contents_tv);
        TextView title = holder.getView(R.id.title_tv);

        title.setText(item.timetype);

        time.setText(item.time);

        holder.getView(R.id.bianji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position travels in `arg2`, not `arg1`, so whatever handles what 2 must
                // read `arg2`.
                Message message = new Message();
                message.what=2;
                message.arg2=position;
                handler.sendMessage(message);
            }
        });

    }


}
