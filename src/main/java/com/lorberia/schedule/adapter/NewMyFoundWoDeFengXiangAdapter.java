/*
 * Binds each NewMyFoundShouChangListBeen to a row showing its title, a reminder summary, a view
 * count, a fixed "编辑" label and a circular image. The image URL is chosen by the first
 * comma-separated field of startStateImg and loaded through the Universal Image Loader singleton.
 * Tapping the label sends a Message (what 0, arg1 the position, obj the item) to the Handler given
 * to the constructor. Position 0 is reported as its own view type and all other positions share
 * the second type, so the list recycles views within each group.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.bean.NewMyFoundShouChangListBeen;
import com.lorberia.schedule.circleview.CircularImage;
import com.lorberia.schedule.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewMyFoundWoDeFengXiangAdapter extends CommonAdapter<NewMyFoundShouChangListBeen> {
    private Handler handler;
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private static int sOneType = 0;
    private static int sTwoTYpe = 1;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public NewMyFoundWoDeFengXiangAdapter(Context context, List<NewMyFoundShouChangListBeen> datas, int itemLayoutId, Handler handler) {
        super(context, datas, itemLayoutId);
        this.handler = handler;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_null_smal)
                .showImageForEmptyUri(R.mipmap.img_null_smal)
                .showImageOnFail(R.mipmap.img_null_smal)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoader = ImageLoader.getInstance();

    }

    //点击事件
    private void setOnclick(int position, NewMyFoundShouChangListBeen mMyFendsBeen, int msg) {
        Message message = Message.obtain();
        message.arg1 = position;
        message.obj = mMyFendsBeen;
        message.what = msg;
        handler.sendMessage(message);
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return sOneType;
        }
        return sTwoTYpe;
    }

    @Override
    public void getViewItem(ViewHolder helper, final NewMyFoundShouChangListBeen item, final int position) {
        TextView title = (TextView) helper.getView(R.id.new_adapter_myfound_wodefengxiang_list_item_title);
        TextView count = (TextView) helper.getView(R.id.new_adapter_myfound_wodefengxiang_list_item_count);
        TextView dianjiliang = (TextView) helper.getView(R.id.new_adapter_myfound_wodefengxiang_list_item_dianjiliang);
        TextView zhuangtai = (TextView) helper.getView(R.id.new_adapter_myfound_wodefengxiang_list_item_zhuangtai);
        CircularImage img = (CircularImage) helper.getView(R.id.new_adapter_myfound_wodefengxiang_list_item_img);

        title.setText(item.name);
        // Empty content shows a placeholder. Otherwise a displaytime of 0 gives the all-day form
        // and any other value gives the timed form. A date drops its first five characters, and an
        // empty date is shown as "今天".
        String mContent = StringUtils.getIsStringEqulesNull(item.content);
        if ("".equals(mContent)){
            count.setText("暂无提醒内容");
        }else if (item.displaytime == 0){
            if (!"".equals(StringUtils.getIsStringEqulesNull(item.date))){
                count.setText(item.date.substring(5) + " " + "全天 "+item.content);
            }else if("".equals(StringUtils.getIsStringEqulesNull(item.date))){
                count.setText("今天 " + "全天 "+item.content);
            }else if (!"".equals(StringUtils.getIsStringEqulesNull(item.content))){
                count.setText(item.content);
            }
        }else {
            // With an empty date and an empty time, control falls through to the last branch,
            // which shows the content alone.
            if("".equals(StringUtils.getIsStringEqulesNull(item.date))&&!"".equals(StringUtils.getIsStringEqulesNull(item.time))){
                count.setText("今天 "+item.time+" "+item.content);
            }else if (!"".equals(StringUtils.getIsStringEqulesNull(item.date))){
                count.setText(item.date.substring(5) + " "+item.time+" "+item.content);
            } else  if (!"".equals(StringUtils.getIsStringEqulesNull(item.content))){
                count.setText(item.content);
            }
        }
        dianjiliang.setText("浏览量: "+item.clickCount);
        zhuangtai.setText("编辑");
        String imageUrl = "";
        // A startStateImg of "1,x" selects type 11 and size 1, and "0" selects type 2 and size 3.
        // Any other value leaves the URL empty, so the empty-URI placeholder is shown. A null
        // startStateImg throws NullPointerException.
        String mStartState = item.startStateImg.split(",")[0];
        if (mStartState.equals("0")){
            imageUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + item.titleImg.replace("\\/","") + "&imageType=2&imageSizeType=3";
        }else if(mStartState.equals("1")){
            imageUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + item.titleImg.replace("\\/","") + "&imageType=11&imageSizeType=1";
        }
        // Calling this on each bind replaces any image left in a recycled view.
        imageLoader.displayImage(imageUrl, img, options, animateFirstListener);


        zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclick(position, item, 0);
            }
        });
    }


    /**
     * 记录已显示过的图片，图片首次显示时淡入
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * The list is static and entries are never removed, so a URI fades in only on its first
         * load in the process; the synchronized list allows access from more than one thread.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Only a non-null bitmap that has not been shown before fades in, over 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
