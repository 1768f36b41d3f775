/*
 * Lists friend messages. Each row shows a portrait loaded from the server, the nickname, a trimmed
 * change time and the message text. Tapping a row opens a bottom dialog for that message. From the
 * dialog the user can copy the text to the clipboard, save it as a common reply unless the stored
 * count has reached the limit, or just close it.
 */
package com.lorberia.schedule.my160920.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FrendLyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontent;
    private List<FrendLyActivity.ListLyBean> frendLyBeanList;

    public FrendLyAdapter(Context mcontent, List<FrendLyActivity.ListLyBean> frendLyBeanList) {
        this.mcontent = mcontent;
        this.frendLyBeanList = frendLyBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mcontent).inflate(R.layout.new_my_ly_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Built again on every bind. Stub, empty-URI and failed loads all show the same small
        // placeholder, and images are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_null_smal)
                .showImageForEmptyUri(R.mipmap.img_null_smal)
                .showImageOnFail(R.mipmap.img_null_smal).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The portrait name is appended as the imageName query parameter, followed by fixed
        // imageType and imageSizeType parameters.
        String imageUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
                + frendLyBeanList.get(position).getU_PORTRAIT()+"&imageType=2&imageSizeType=3";
        ViewHolder holderview = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(
                imageUrl,
                holderview.imageView,
                options);
        holderview.name.setText(frendLyBeanList.get(position).getU_NICK_NAME());
        // Replacing T with a space keeps the length, so cutting three characters off the original
        // length drops the seconds: a time part T10:30:00 is shown as 10:30.
        holderview.time.setText(frendLyBeanList.get(position).getChangeTime().replace("T", " ").substring(0,frendLyBeanList.get(position).
                getChangeTime().length()-3));
        holderview.message.setText(frendLyBeanList.get(position).getMess());
        holderview.ly_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the message of the row bound at this position.
                alterImportantDialog(frendLyBeanList.get(position).getMess());
            }
        });

    }

    @Override
    public int getItemCount() {
        return frendLyBeanList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView time;
        TextView message;
        LinearLayout ly_item_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.lys_icon);
            name = (TextView) itemView.findViewById(R.id.lys_name);
            time = (TextView) itemView.findViewById(R.id.lys_time);
            message = (TextView) itemView.findViewById(R.id.lys_message);
            ly_item_ll=(LinearLayout)itemView.findViewById(R.id.ly_item_ll);

        }
    }

    /**
     * Shows a slightly see-through dialog anchored at the bottom, with copy, add and cancel
     * actions for the given message.
     */
    private void alterImportantDialog(String message) {
        Dialog dialog = new Dialog(mcontent,
                R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.92f;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        View view = LayoutInflater.from(mcontent).inflate(
                R.layout.add_reply_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The listener is not stored here; it stays reachable because its constructor registers it
        // on the dialog's three buttons.
        new alterImportantDialogOnClick(dialog, view, message);
    }

    /**
     * A single listener serves all three dialog buttons, telling them apart by view id in onClick.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {
        private View view;
        private Dialog dialog;
        private TextView add_tv;
        private TextView copy_tv;
        private TextView canel_tv;
        private String message;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Dialog dialog, View view, String message) {
            this.dialog = dialog;
            this.view = view;
            this.message=message;
            initview();
        }

        private void initview() {
            add_tv = (TextView) view.findViewById(R.id.add_tv);
            add_tv.setOnClickListener(this);
            copy_tv = (TextView) view.findViewById(R.id.copy_tv);
            copy_tv.setOnClickListener(this);
            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copy_tv:
                    ClipboardManager cmb = (ClipboardManager) mcontent.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies as plain text through ClipboardManager.setText, then confirms with a
                    // toast and closes the dialog.
                    cmb.setText(message);
                    Toast.makeText(mcontent,"已复制",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
                case R.id.add_tv:
                    // Adding is allowed while fewer than 21 replies are stored. With 20 stored the
                    // reply is added, making 21; with 21 stored the user is asked to delete some
                    // first.
                    if(App.getDBcApplication().queryFriendCommonReply().size()<21) {
                        App.getDBcApplication().insertFriendCommonReply(message);
                        Toast.makeText(mcontent, "已添加常用回复", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mcontent, "请先删除部分常用回复再进行添加", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes whether or not the reply was added.
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
            }
        }
    }

}
