/*
 * Shows each friend's round avatar and nickname. The avatar is loaded asynchronously with
 * Universal Image Loader from an image URL built from the friend's titleImg.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.circleview.CircularImage;
import com.lorberia.schedule.constants.URLConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 转发时选择好友的列表：头像和昵称，点击由列表的 OnItemClickListener 处理（getItem 返回 FriendsBean）
 */
public class FriendsSelectAdapter extends CommonAdapter<FriendsBean> {

	private DisplayImageOptions options;

	public FriendsSelectAdapter(Context context, List<FriendsBean> datas, int layoutId) {
		super(context, datas, layoutId);
		// The same placeholder image is shown while loading, for an empty URI and on failure, and
		// loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.img_null_smal)
				.showImageForEmptyUri(R.mipmap.img_null_smal).showImageOnFail(R.mipmap.img_null_smal)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public void getViewItem(ViewHolder holder, FriendsBean item, int position) {
		CircularImage photo = holder.getView(R.id.friend_photo);
		TextView name = holder.getView(R.id.friend_name);
		name.setText(item.uName == null ? "" : item.uName);
		// A null titleImg produces an empty imageName parameter rather than the literal text
		// "null".
		String imgPath = URLConstants.HOST + "/TbDU_showImage.htm?imageName="
				+ (item.titleImg == null ? "" : item.titleImg) + "&imageType=2&imageSizeType=3";
		ImageLoader.getInstance().displayImage(imgPath, photo, options);
	}
}
