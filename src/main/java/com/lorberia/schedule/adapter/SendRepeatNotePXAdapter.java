/*
 * Binds each UserFrendsTaskClass row to a list item layout, always showing its contents text and
 * picking which icons and controls are visible from a style value fixed in the constructor. For
 * styles 0 and 4 the status icon comes from the endstate of the item at the same position in
 * mlList. remove and insert change mlList, the same list reference handed to the superclass
 * constructor, and do not themselves ask the view to redraw.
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
import com.lorberia.schedule.bean.UserFrendsTaskClass;

import java.util.List;

/**
 * 排序
 */
public class SendRepeatNotePXAdapter  extends CommonAdapter<UserFrendsTaskClass> {
    /**
     * Row mode set once in the constructor; besides the values noted there, 3 and 4 are also
     * handled in getViewItem, and any other value leaves every view's visibility as the layout or
     * a recycled row left it.
     */
    int stylee =0;
    private Handler handler;
    public List<UserFrendsTaskClass> mlList;

    public SendRepeatNotePXAdapter(Context context, List<UserFrendsTaskClass> mlList, Handler handler1, int layoutItemId, int style) {
        super(context, mlList, layoutItemId);
        this.mlList = mlList;
        handler = handler1;
        stylee=style;//0不显示固定，1显示固定,2显示删除
    }

    @Override
    public void getViewItem(ViewHolder holder, UserFrendsTaskClass entity, int position) {
        // Every branch below sets the visibility of all five controls it touches, so a recycled
        // row view from another mode cannot keep stale visibility.
        TextView content_name = (TextView) holder.getView(R.id.content_name);
        final RelativeLayout tuodong_rl = (RelativeLayout) holder.getView(R.id.tuodong_rl);
        RelativeLayout content_rl = (RelativeLayout) holder.getView(R.id.content_rl);
        TextView del = (TextView) holder.getView(R.id.del);
        ImageView name = (ImageView) holder.getView(R.id.name);
        ImageView fix_iv = (ImageView) holder.getView(R.id.fix_iv);
        ImageView fix_iv1 = (ImageView) holder.getView(R.id.fix_iv1);
        content_name.setText(entity.contents);
        if(stylee==0){
            content_rl.setVisibility(View.VISIBLE);
            fix_iv.setVisibility(View.VISIBLE);
            // Reads endstate from mlList by position rather than from entity, so position must
            // index the same list the adapter draws from; 0 shows the unfinished icon and any
            // other value the finished one.
            if(mlList.get(position).endstate==0){ fix_iv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));}
            else { fix_iv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));}
            name.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            fix_iv1.setVisibility(View.GONE);
        }else  if(stylee==1){
            content_rl.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            fix_iv.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            fix_iv1.setVisibility(View.GONE);
        }else  if(stylee==2){
            content_rl.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
            fix_iv.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
            fix_iv1.setVisibility(View.GONE);
        }else  if(stylee==3){
            // Style 3 hides content_rl as well as every icon, unlike the other modes, which keep
            // content_rl visible.
            name.setVisibility(View.GONE);
            fix_iv.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            content_rl.setVisibility(View.GONE);
            fix_iv1.setVisibility(View.GONE);
        }else  if(stylee==4){
            name.setVisibility(View.GONE);
            fix_iv.setVisibility(View.GONE);
            del.setVisibility(View.GONE);
            content_rl.setVisibility(View.VISIBLE);
            fix_iv1.setVisibility(View.VISIBLE);
            // Three-way status: endstate 0 gives icon_santai1, 1 gives icon_santai2, and any other
            // value (for example 2 or -1) falls through to icon_santai3.
            if(mlList.get(position).endstate==0){  fix_iv1.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1)); }
            else if(mlList.get(position).endstate==1){ fix_iv1.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));}else { fix_iv1.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));}
        }

    }

    /*删除项*/
    public void remove(UserFrendsTaskClass obj){
        // A null item is ignored; otherwise List.remove drops only the first element equal to obj,
        // and nothing happens if none matches.
        if(obj == null)
            return ;

        if(null != mlList){
            mlList.remove(obj);
        }
    }

    public void insert(UserFrendsTaskClass obj,int position){
        if(obj == null)
            return ;
        // Unlike remove there is no null check on mlList here, and position must lie in 0..size or
        // List.add throws IndexOutOfBoundsException.
        mlList.add(position,obj);
    }
}
