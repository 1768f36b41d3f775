/*
 * Binds calendar note items to list rows, using the display mode `stylee` fixed at construction to
 * pick which of the row's icons, time text and content area are shown. In modes 0 and 4 the item's
 * `endstate`, read from `mlList` by row position, picks which icon drawable is drawn. `remove` and
 * `insert` change `mlList`, the list reference given to the constructor, which is also handed to
 * the parent adapter.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.CalenderNoteBean;

import java.util.List;

public class CalenderNotePXAdapter extends CommonAdapter<CalenderNoteBean.PageBean.ItemsBean> {

    /**
     * Same list reference as the `datas` constructor argument; `getViewItem` reads `endstate` from
     * it by position, and `remove`/`insert` modify it in place.
     */
    public List<CalenderNoteBean.PageBean.ItemsBean> mlList;
    private Handler mhandler;

    /**
     * Display mode 0 to 4; any other value makes `getViewItem` set only the content text and
     * change no visibility.
     */
    int stylee = 0;

    public CalenderNotePXAdapter(Context context, List<CalenderNoteBean.PageBean.ItemsBean> datas, Handler handler, int layoutId, int stylee) {
        super(context, datas, layoutId);
        mlList = datas;
        mhandler = handler;
        this.stylee = stylee;
    }

    @Override
    public void getViewItem(ViewHolder holder, CalenderNoteBean.PageBean.ItemsBean item, final int position) {

        TextView content = holder.getView(R.id.contents_tv);
        RelativeLayout tuodong_rl = holder.getView(R.id.tuodong_rl);
        RelativeLayout top = holder.getView(R.id.content_ll);
        TextView time = holder.getView(R.id.time_tv);
        ImageView sd_icon = holder.getView(R.id.shendu_ic);
        ImageView gx_icon = holder.getView(R.id.gx_icon);
        ImageView santai_icon = holder.getView(R.id.santai_icon);

        content.setText(item.contents);
        // Mode 0 shows only `gx_icon`: `endstate` 0 gives the unfinished drawable, any other value
        // the finished one.
        if (stylee == 0) {
            gx_icon.setVisibility(View.VISIBLE);
            if (mlList.get(position).endstate == 0) {
                gx_icon.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
            } else {
                gx_icon.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
            }
            sd_icon.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            santai_icon.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
        } else if (stylee == 1) {
            top.setVisibility(View.VISIBLE);
            gx_icon.setVisibility(View.GONE);
            sd_icon.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            santai_icon.setVisibility(View.GONE);
        } else if (stylee == 2) {
            top.setVisibility(View.VISIBLE);
            gx_icon.setVisibility(View.GONE);
            sd_icon.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            santai_icon.setVisibility(View.GONE);
        } else if (stylee == 3) {
            gx_icon.setVisibility(View.GONE);
            sd_icon.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            santai_icon.setVisibility(View.GONE);
        } else if (stylee == 4) {
            gx_icon.setVisibility(View.GONE);
            sd_icon.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            santai_icon.setVisibility(View.VISIBLE);
            // Three-way choice on `endstate`: 0 and 1 each have their own image, and every other
            // value, such as 2 or -1, falls to `icon_santai3`.
            if (mlList.get(position).endstate == 0) {
                santai_icon.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
            } else if (mlList.get(position).endstate == 1) {
                santai_icon.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
            } else {
                santai_icon.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
            }
        }
    }


    /**
     * 删除
     * @param item 要删除的item对象
     */
    public void remove(CalenderNoteBean.PageBean.ItemsBean item) {
        // Null item or list is ignored; `List.remove(Object)` removes only the first element equal
        // to `item` and does nothing if none matches.
        if (item != null && mlList != null) {
            mlList.remove(item);
        }
    }

    /**
     * 在指定位置插入数据
     *
     * @param item 数据对象
     * @param position 要插入的位置
     */
    public void insert(CalenderNoteBean.PageBean.ItemsBean item, int position) {
        // A null item is ignored; `position` must be within 0..size, or `List.add` throws
        // `IndexOutOfBoundsException`.
        if (item != null) {
            mlList.add(position,item);
        }
    }

}
