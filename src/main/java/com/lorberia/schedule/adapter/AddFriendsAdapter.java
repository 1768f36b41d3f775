/*
 * List adapter for user search results. For each row it shows the avatar from the image service,
 * "@" plus the name, and a friend label. The row and avatar share one click listener that posts
 * the row to the caller's Handler.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.AddFriendsBean;
import com.lorberia.schedule.circleview.CircularImage;
import com.lorberia.schedule.constants.URLConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按名字或手机号搜到的用户：头像、@昵称、是否已是好友。点一行把 what 0（arg1 位置，obj 该行）发给调用方的 handler。
 */
public class AddFriendsAdapter extends CommonAdapter<AddFriendsBean> {

	private Handler handler;
	private DisplayImageOptions options;

	public AddFriendsAdapter(Context context, List<AddFriendsBean> datas, int layoutId, Handler handler) {
		super(context, datas, layoutId);
		this.handler = handler;
		// One placeholder image is used for loading, an empty URI and a failed load. Images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal)
				.showImageForEmptyUri(R.mipmap.img_null_smal).showImageOnFail(R.mipmap.img_null_smal)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void getViewItem(ViewHolder holder, final AddFriendsBean item, final int position) {
		CircularImage photo = holder.getView(R.id.photo);
		LinearLayout linearLayout = holder.getView(R.id.linearLayout);
		TextView name = holder.getView(R.id.name);
		TextView message = holder.getView(R.id.message);
		// A null name shows "无名称" instead of the text "null".
		name.setText("@" + (item.uname == null ? "无名称" : item.uname));
		// isFrends 为 0 表示已经是好友（调用方据此直接发日程，否则先加好友）
		message.setText(item.isFrends == 0 ? "好友" : "");
		// A null titleImg yields an empty imageName, and then the loader shows the placeholder or
		// the fail image.
		String imgPath = URLConstants.HOST + "/TbDU_showImage.htm?imageName="
				+ (item.titleImg == null ? "" : item.titleImg) + "&imageType=2&imageSizeType=3";
		ImageLoader.getInstance().displayImage(imgPath, photo, options);
		// Because the avatar and the row share this listener, both send the same message. The
		// handler is used without a null check, so the caller must pass one.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the shared pool instead of allocating a new
				// one.
				Message msg = Message.obtain();
				msg.arg1 = position;
				msg.obj = item;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		photo.setOnClickListener(click);
		linearLayout.setOnClickListener(click);
	}
}
