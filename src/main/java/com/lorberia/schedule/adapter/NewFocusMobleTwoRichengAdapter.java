/*
 * Binds each FriendsRiChengBean to a row of the focus schedule list, with an optional banner
 * image, a date label and colored content text. When imgPath is set, the image is fetched through
 * the Universal Image Loader singleton from a server URL built from that path, and its height
 * comes from the screen width passed to the constructor. The date is labeled today or tomorrow, or
 * followed by a day count, by comparing formatted date strings. Taps on the bottom area become a
 * Message (what 3, arg1 the position, obj the item) sent to the caller's Handler.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.FriendsRiChengBean;
import com.lorberia.schedule.utils.CharacterUtil;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 关注里面日程
 */
public class NewFocusMobleTwoRichengAdapter extends
		CommonAdapter<FriendsRiChengBean> {
	private Handler handler;
	private int mScreenWidth;

	// 先用universalimageload加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public NewFocusMobleTwoRichengAdapter(Context context,
			List<FriendsRiChengBean> datas, int itemLayoutId, Handler handler,
			int mScreenWidth) {
		super(context, datas, itemLayoutId);
		this.handler = handler;
		this.mScreenWidth = mScreenWidth;

		// The same placeholder is used while loading, for an empty URL and on failure, and loaded
		// images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.img_null_smal)
				.showImageForEmptyUri(R.mipmap.img_null_smal)
				.showImageOnFail(R.mipmap.img_null_smal).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// displayImage needs this singleton to have been configured with ImageLoader.init before
		// the first row is bound.
		imageLoader = ImageLoader.getInstance();
	}

	// 点击事件
	private void setOnclick(int position, FriendsRiChengBean mMyFendsBeen,
			int msg) {
		// Message.obtain takes a message from the shared pool, and sendMessage queues it on the
		// Handler's thread, where the receiver tells actions apart by what.
		Message message = Message.obtain();
		message.arg1 = position;
		message.obj = mMyFendsBeen;
		message.what = msg;
		handler.sendMessage(message);
	}

	@Override
	public void getViewItem(ViewHolder helper, final FriendsRiChengBean item,
			final int position) {
		View bg_view_moble_three_foot = helper
				.getView(R.id.bg_view_moble_three_foot);
		LinearLayout bottomitem_ll = (LinearLayout) helper
				.getView(R.id.bottomitem_ll);
		TextView item_focus_date_tag = (TextView) helper
				.getView(R.id.item_focus_date_tag);
		TextView item_focus_date = (TextView) helper
				.getView(R.id.item_focus_date);
		RelativeLayout date_all = (RelativeLayout) helper
				.getView(R.id.date_all);
		TextView date_new_time = (TextView) helper
				.getView(R.id.date_new_time);
		TextView item_focus_content = (TextView) helper
				.getView(R.id.item_focus_content);
		RelativeLayout bg_img_moble_two_all = (RelativeLayout) helper
				.getView(R.id.bg_img_moble_two_all);
		RelativeLayout bg_img_moble_two = (RelativeLayout) helper
				.getView(R.id.bg_img_moble_two);

		// Both views are set on each branch because rows are recycled and would otherwise keep the
		// visibility of an earlier item.
		if (item.imgPath != null && !item.imgPath.equals("")) {
			bg_img_moble_two_all.setVisibility(View.VISIBLE);
			bg_view_moble_three_foot.setVisibility(View.GONE);
			String imageUrl = null;
			// Any '@' is removed from the path, and the "\/" pairs are removed later, so
			// "a@b\/c.jpg" is requested as "abc.jpg".
			if (item.imgPath.contains("@")) {
				imageUrl = item.imgPath.replace("@", "");
			} else {
				imageUrl = item.imgPath;
			}
			RelativeLayout.LayoutParams mRLLP = (RelativeLayout.LayoutParams) bg_img_moble_two
					.getLayoutParams();
			// Height is 60% of the screen width less a 20 dp margin, truncated by integer
			// division; for a width of 1080 and a margin of 60 px it is (1080 - 60) * 6 / 10 =
			// 612.
			mRLLP.height = (mScreenWidth - Utils.dipTopx(context, 20)) * 6 / 10;
			bg_img_moble_two.setLayoutParams(mRLLP);

			ImageView bg_imgview_moble_two = (ImageView) helper
					.getView(R.id.bg_imgview_moble_two);

			String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
					+ imageUrl.replace("\\/", "")
					+ "&imageType=14&imageSizeType=1";
			imageLoader.displayImage(url, bg_imgview_moble_two, options,
					animateFirstListener);
		} else {
			bg_img_moble_two_all.setVisibility(View.GONE);
			bg_view_moble_three_foot.setVisibility(View.VISIBLE);
		}
		bottomitem_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclick(position, item, 3);
			}
		});
		// Today and tomorrow go through the same DateUtil.formatDate as item.CDate below, so the
		// branches compare strings of the same form; the lenient Calendar rolls a month end over
		// into the next month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		String mDqDate = DateUtil.formatDate(calendar.getTime());
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1); // 把日期往后增加一天.整数往后推,负数往前移动
		String mMrDate = DateUtil.formatDate(calendar.getTime()); // 这个时间就是日期往后推一天的结果

		Date one = DateUtil.parseDate(item.CDate);
		Date two = DateUtil.parseDate(mDqDate);
		long time1 = one.getTime();
		long time2 = two.getTime();
		long diff = time2 - time1;
		// Rounded, so a 23- or 25-hour daylight-saving day still counts as one. An item three days
		// ahead gives a diff of -259200000 ms and days of -3, shown as 3 through Math.abs.
		long days = Math.round(diff / (1000.0 * 60 * 60 * 24));
		String mWeek = CharacterUtil.getWeekOfDate(context,
				DateUtil.parseDate(item.CDate));
		date_all.setVisibility(View.VISIBLE);
		// Only an item dated today or tomorrow shows the tag view; every other date hides it and
		// appends the absolute day count instead.
		if (mDqDate.equals(DateUtil.formatDate(DateUtil
				.parseDate(item.CDate)))) {
			item_focus_date_tag.setVisibility(View.VISIBLE);
			item_focus_date_tag.setText(context
					.getString(R.string.adapter_today));
			// This takes characters 5 to 9, the month and day of a yyyy-MM-dd string; a CDate
			// shorter than ten characters throws StringIndexOutOfBoundsException.
			item_focus_date.setText(item.CDate.substring(5, 10));
			date_new_time.setText(item.CTime + "  " + mWeek);
		} else if (mMrDate.equals(DateUtil.formatDate(DateUtil
				.parseDate(item.CDate)))) {
			item_focus_date_tag.setVisibility(View.VISIBLE);
			item_focus_date_tag.setText(context
					.getString(R.string.adapter_tomorrow));
			item_focus_date.setText(item.CDate.substring(5, 10));
			date_new_time.setText(item.CTime + "  " + mWeek);
		} else {
			item_focus_date_tag.setVisibility(View.GONE);
			item_focus_date.setText(item.CDate
					.substring(5, 10));
			date_new_time.setText(item.CTime + "  " + mWeek + "  "
					+ Math.abs(days) + "天后");
		}
		// getColor returns an ARGB int, inserted in decimal form; opaque black (0xFF000000) would
		// appear as -16777216.
		String mBlack = context.getResources().getColor(R.color.black) + "";
		String mOhter = context.getResources().getColor(
				R.color.focus_moduletwo_content)
				+ "";
		// Content with '#' is read as before#tag#rest. Text before the first '#' is dropped, the
		// tag is drawn in black between '#' marks, and the part after the second '#' is drawn in
		// the other color. Content with fewer than two '#' marks is drawn whole in the other color.
		if (item.CContent.contains("#") && item.CContent.split("#", -1).length > 2) {
			// The split limit of -1 keeps trailing empty parts, so "x#work#" still has three parts
			// and an empty rest; for "x#work#meet#y" only "#work#" and "meet" are shown.
			item_focus_content.setText(Html.fromHtml("<font color='" + mBlack
					+ "'>" + "#"
					+ item.CContent.split("#", -1)[1] + "#" + "</font>"
					+ "<font color='" + mOhter + "'>"
					+ item.CContent.split("#", -1)[2] + "</font>"));
		} else {
			item_focus_content.setText(Html.fromHtml("<font color='" + mOhter
					+ "'>" + item.CContent + "</font>"));
		}
	}

	/**
	 * 记录已显示过的图片，图片首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * The list is static, so one record serves every adapter instance, and nothing is ever
		 * removed, so each URI fades in only the first time it loads while the process lives.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means there is nothing to animate; otherwise the first display of a
			// URI fades in over 500 ms.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
