package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.NoteTypeBean;

import java.util.List;

/**
 * Adapter for the sortable note type list. Each row shows only the type content.
 */
public class NoteTypePXAdapter extends CommonAdapter<NoteTypeBean.ListBean> {

    public List<NoteTypeBean.ListBean> mlList;
    private Handler handler;

    /**
     * 适配器的构造方法，参数：上下文，数据List，消息处理，布局文件
     * @param context  上下文
     * @param list     数据List
     * @param handler  消息处理
     * @param layoutId 布局文件
     */
    public NoteTypePXAdapter(final Context context, List<NoteTypeBean.ListBean> list, Handler handler, int layoutId) {
        super(context, list, layoutId);
        this.mlList = list;
        this.handler = handler;
    }


    @Override
    public void getViewItem(ViewHolder holder, final NoteTypeBean.ListBean item, int position) {

        final TextView text = (TextView) holder.getView(R.id.tuodong_title);
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.tuodong_rl);

        text.setText(item.getContent());
    }

    /**
     * Ignores a null object or a null list. Neither remove nor insert refreshes the view, so
     * callers must call notifyDataSetChanged themselves.
     */
    public void remove(NoteTypeBean.ListBean object) {
        if (object != null && mlList != null) {
            mlList.remove(object);
        }
    }

    /**
     * Ignores a null object. The index must be within 0..size, or add throws.
     */
    public void insert(NoteTypeBean.ListBean object, int index) {
        if (object != null) {
            mlList.add(index, object);
        }
    }

    /**
     * 更新类型名称
     */
    public void updateTypeName(String name, int position) {
        // Renames in place and redraws at once, unlike remove and insert.
        mlList.get(position).setContent(name);
        notifyDataSetChanged();
    }
}
