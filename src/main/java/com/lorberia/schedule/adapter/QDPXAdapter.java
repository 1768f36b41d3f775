/*
 * Binds note items into rows through CommonAdapter, setting each row's text from contents and
 * choosing its leading marker from stylee. The same list object given to the superclass is kept in
 * mlList, where remove and insert change it by item or position.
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
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;

import java.util.List;

public class QDPXAdapter extends CommonAdapter<NoteTitleDetailBean.ListBean> {

    /**
     * The same object handed to the superclass constructor; remove and insert mutate it directly.
     */
    public List<NoteTitleDetailBean.ListBean> mlList;
    private Handler handler;
    /**
     * Same marker scheme as QDLongImageSaveAdapter3's style: 0 ch by endstate, 1 dd, 2 xh, 3 hides
     * ll, 4 santai by endstate.
     */
    int stylee = 0;

    public QDPXAdapter(Context context, List<NoteTitleDetailBean.ListBean> mlList, Handler handler, int res, int stylee) {
        super(context, mlList, res);
        this.mlList = mlList;
        this.handler = handler;
        this.stylee = stylee;
    }

    @Override
    public void getViewItem(final ViewHolder holder, final NoteTitleDetailBean.ListBean item, final int position) {
        TextView tv = (TextView) holder.getView(R.id.content_tv);
        final RelativeLayout rl = (RelativeLayout) holder.getView(R.id.tuodong_rl);
        RelativeLayout ll = (RelativeLayout) holder.getView(R.id.ll);

        TextView xh = (TextView) holder.getView(R.id.xh);
        ImageView dd = (ImageView) holder.getView(R.id.dd);

        ImageView ch = (ImageView) holder.getView(R.id.ch);
        ImageView santai = (ImageView) holder.getView(R.id.santai);
        // Row text is contents as is, without the # colouring used in the long-image rows.
        tv.setText(item.contents);


        if (stylee == 0) {
            ll.setVisibility(View.VISIBLE);
            ch.setVisibility(View.VISIBLE);
            // endstate is read through mlList at position rather than from item; 0 picks the
            // unfinished drawable, any other value the finished one.
            if (mlList.get(position).endstate == 0) {
                ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
            } else {
                ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
            }
            dd.setVisibility(View.GONE);
            xh.setVisibility(View.GONE);
            santai.setVisibility(View.GONE);
        } else if (stylee == 1) {
            ll.setVisibility(View.VISIBLE);
            ch.setVisibility(View.GONE);
            dd.setVisibility(View.VISIBLE);
            xh.setVisibility(View.GONE);
            santai.setVisibility(View.GONE);

        } else if (stylee == 2) {
            ll.setVisibility(View.VISIBLE);
            ch.setVisibility(View.GONE);
            dd.setVisibility(View.GONE);
            xh.setVisibility(View.VISIBLE);
            santai.setVisibility(View.GONE);

        } else if (stylee == 3) {
            // Style 3 hides ll with every marker, and no other view is shown in its place.
            ch.setVisibility(View.GONE);
            dd.setVisibility(View.GONE);
            xh.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            santai.setVisibility(View.GONE);

        } else if (stylee == 4) {
            ch.setVisibility(View.GONE);
            dd.setVisibility(View.GONE);
            xh.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            santai.setVisibility(View.VISIBLE);
            // endstate 0 and 1 have their own icons; every other value uses icon_santai3.
            if (mlList.get(position).endstate == 0) {
                santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
            } else if (mlList.get(position).endstate == 1) {
                santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
            } else {
                santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
            }
        }


    }


    /**
     * Removes the first element equal to item; a null item or null list leaves everything
     * unchanged.
     */
    public void remove(NoteTitleDetailBean.ListBean item){
        if (item != null) {
            if(mlList!=null)
                mlList.remove(item);
        }
    }
    /**
     * Inserts at index p, shifting later items up; List.add throws IndexOutOfBoundsException when
     * p is negative or greater than the size. A null item is ignored.
     */
    public  void insert(NoteTitleDetailBean.ListBean item,int p){
        if (item != null) {
            mlList.add(p,item);
        }
    }

}
