/*
 * Shows the stored common replies as swipeable rows and reports user actions to the owning screen
 * through a Handler. Tapping the text sends what 1 with the reply text. Lifting a touch on the llc
 * area deletes that reply from the database and from the shared list, then sends what 2. Each
 * holder registers its SwipeLayout with SwipeLayout's static registry when it is created.
 */
package com.lorberia.schedule.my160920.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.SwipeLayout;
import com.lorberia.schedule.my160920.bean.CommonReplyBean;

import java.util.List;

public class CommonReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontent;
    /**
     * The caller's list is held by reference, so removals made here also change the caller's list.
     */
    private List<CommonReplyBean> commonReplyBeanList;
    private Handler handler;

    public CommonReplyAdapter(Context mcontent, List<CommonReplyBean> commonReplyBeanList, Handler handler) {
        this.mcontent = mcontent;
        this.commonReplyBeanList = commonReplyBeanList;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mcontent).inflate(R.layout.commonreply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holderview = (ViewHolder) holder;
        holderview.message.setText(commonReplyBeanList.get(position).getMessage());
        holderview.llc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Claiming ACTION_DOWN makes the view receive the rest of the gesture up to
                // ACTION_UP; moves and cancels return false and do nothing.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return event.getActionMasked() == MotionEvent.ACTION_DOWN;
                }
                // The bound position goes stale once earlier rows are removed
                int current = holderview.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return false;
                }
                SwipeLayout.shrinkAllView();
                // The database delete reads the id from the list before the entry is removed.
                // Swapping these two steps would delete the id of the neighbouring reply.
                App.getDBcApplication().deleteFriendCommonReply(commonReplyBeanList.get(current).getId());
                commonReplyBeanList.remove(current);
                // Notifying after the list removal keeps getItemCount in step with the removal
                // animation.
                notifyItemRemoved(current);
                Message message=new Message();
                // what 2 tells the handler a reply was deleted, sent only after both the database
                // and the list have changed.
                message.what=2;
                handler.sendMessage(message);
                return false;
            }
        });
        holderview.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holderview.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                Message message=new Message();
                message.what=1;
                // what 1 carries the reply text in obj for the handler to use.
                message.obj=commonReplyBeanList.get(current).getMessage();
                handler.sendMessage(message);
            }
        });

    }


    @Override
    public int getItemCount() {
        return commonReplyBeanList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        TextView message;
        LinearLayout llc;

        public ViewHolder(View itemView) {
            super(itemView);
            message=(TextView)itemView.findViewById(R.id.message);
            llc=(LinearLayout)itemView.findViewById(R.id.llc);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swip);
            // Registration happens once per created holder, not once per bind, because holders are
            // reused across rows.
            SwipeLayout.addSwipeView(swipeLayout);
        }
    }




}
