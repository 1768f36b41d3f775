/*
 * Lets the user reorder the items by dragging. Init copies the incoming items into `list`, reads
 * the style and registers the drop listener. setAdapter then wraps `list` in the adapter, so the
 * adapter must exist before any drop or confirm. Every drop moves one item inside the adapter, and
 * confirm sends back the adapter's mlList rather than the field.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.QDPXAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 清单明细排序：Bundle 的 "list" 是清单的明细，"stylee" 是清单风格。拖动排好后点右上角，
 * 以 RESULT_OK 把新顺序的列表放在 "pxlist" 里返回（排序号由调用者写库）。
 */
public class QDpxActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.new_dtl_back)
    private LinearLayout new_dtl_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    @ViewResId(id = R.id.tag_lv)
    private DragSortListView tag_lv;
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;

    Context context;
    /**
     * The activity's own list, which the adapter is given. Moves happen through the adapter, not
     * on this field directly.
     */
    List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    QDPXAdapter adapter = null;
    int stylee = 0;

    /**
     * Created on the main thread with the activity and passed to the adapter.
     */
    private Handler handler = new Handler();

    @Override
    protected void setListener() {
        new_dtl_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.qdpx);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        // Unchecked cast. getExtras() must be non-null here, so callers have to start this page
        // with a Bundle.
        List<NoteTitleDetailBean.ListBean> data = (List<NoteTitleDetailBean.ListBean>) getIntent().getExtras().getSerializable("list");
        if (data != null) {
            list.addAll(data);
        }
        stylee = getIntent().getIntExtra("stylee", 0);
        myschedule_title.setText("排序");
        // Registered in init; drops only work once setAdapter has also created `adapter`, because
        // the listener calls into it.
        tag_lv.setDropListener(onDrop);
    }

    @Override
    protected void setAdapter() {
        adapter = new QDPXAdapter(context, list, handler, R.layout.adapter_qdpx_item, stylee);
        tag_lv.setAdapter(adapter);
    }

    /*****************************
     * 拖动监听
     ******************************/
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop back onto the same position changes nothing, so no refresh is needed.
            if (from != to) {
                NoteTitleDetailBean.ListBean item = adapter.getItem(from);
                // The item is removed before it is inserted, so `to` counts positions without it.
                // For [A,B,C,D], moving from 0 to 2 gives [B,C,D] and then [B,C,A,D].
                adapter.remove(item);
                adapter.insert(item, to);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.new_dtl_back:
                // Back finishes without setResult, so the caller receives RESULT_CANCELED and
                // keeps its old order.
                finish();
                break;
            //完成：带回排好的列表
            case R.id.top_ll_right:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Sends the adapter's mlList, the order that the drops produced. The cast needs
                // the list implementation to be Serializable.
                bundle.putSerializable("pxlist", (Serializable) adapter.mlList);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
