/*
 * Lists the stored common replies in a RecyclerView and hands the chosen text back to the caller.
 * init reads the list from App.getDBcApplication() and gives it, with this activity's handler, to
 * a CommonReplyAdapter. If the list is empty, init posts message 2. The handler does the rest.
 * Message 1 puts msg.obj into the "mess" extra, sets RESULT_OK and finishes. Message 2 seeds one
 * default reply if the store is still empty and then rebuilds the adapter.
 */
package com.lorberia.schedule.my160920;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.BaseActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.adapter.CommonReplyAdapter;
import com.lorberia.schedule.my160920.bean.CommonReplyBean;

import java.util.ArrayList;
import java.util.List;

public class CommonReplyActivity extends BaseActivity {

    private LinearLayout top_ll_left;
    private TextView te;
    private RecyclerView recyclerView;
    private List<CommonReplyBean> commonReplyBeanList;
    private CommonReplyAdapter commonReplyAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.commonreply);
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init(Bundle bundle) {
        top_ll_left = (LinearLayout) findViewById(R.id.ly_top_ll_left);
        te = (TextView) findViewById(R.id.te);
        // The top-left layout acts as the back button; onBackPressed below also calls finish, so
        // this path leaves without setting a result.
        top_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.recyclerView = (RecyclerView) this.findViewById(R.id.reply_recylerview);
        recyclerView.setHasFixedSize(true);
        commonReplyBeanList = new ArrayList<CommonReplyBean>();
        commonReplyBeanList = App.getDBcApplication().queryFriendCommonReply();
        // The handler field is set when the activity is constructed, before init runs, so the
        // adapter receives a non-null handler here.
        commonReplyAdapter = new CommonReplyAdapter(CommonReplyActivity.this, commonReplyBeanList, handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(CommonReplyActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(commonReplyAdapter);
        commonReplyBeanList = App.getDBcApplication().queryFriendCommonReply();
        // Seeding is posted rather than done inline, so it runs after init returns, on the looper
        // the handler was created on.
        if (commonReplyBeanList.size() <= 0) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Concatenating with "" turns a null obj into the text "null" instead of
                    // throwing.
                    String message = "" + msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("mess", message);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    commonReplyBeanList = App.getDBcApplication().queryFriendCommonReply();
                    // Checked again because the store may have changed since init; the query after
                    // the insert reloads the list so it holds the newly stored row.
                    if (commonReplyBeanList.size() <= 0) {
                        App.getDBcApplication().insertFriendCommonReply("已收到");
                        commonReplyBeanList = App.getDBcApplication().queryFriendCommonReply();
                    }
                    // A fresh adapter replaces the one built in init over the earlier, empty list,
                    // so the seeded row is what gets shown.
                    commonReplyAdapter = new CommonReplyAdapter(CommonReplyActivity.this, commonReplyBeanList, handler);
                    recyclerView.setLayoutManager(new LinearLayoutManager(CommonReplyActivity.this));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(commonReplyAdapter);
                    break;
                default:
                    break;
            }
        }
    };
}
