/*
 * Renders a note's detail rows into a RecyclerView, one longimage_qdlist_item per ListBean. The
 * style field picks each row's marker: the ch image by endstate, the dd image, a running number,
 * no marker, or a three-state santai icon by endstate. Row 0 also carries the header: the user
 * name from the userFile preferences with a trimmed time, and an optional header image loaded
 * through Universal Image Loader. Every row sets the title text from Title or from the first row's
 * contents, and shows its own contents with '#'-delimited pairs colored. Only the last row shows
 * the footer. The owner reads header_image_flag, getData and getTitle after binding.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QDLongImageSaveAdapter extends RecyclerView.Adapter {
   /**
    * Held by reference from the constructor; getData returns this same list.
    */
   public List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
   private Context context;
   Handler handler;
   /**
    * Written only while binding row 0: true when that row's imgPath is non-empty and the header
    * image was requested.
    */
   public boolean header_image_flag = false;
   int maxTitleId = 0;
   int userid = 0;
   int appicon = 1;
   String copystyle = "0";
   /**
    * When empty, each row's title falls back to the first row's contents.
    */
   String Title = "";
   /**
    * Selects one of the five marker layouts in onBindViewHolder; any other value leaves marker
    * visibility as the recycled holder had it.
    */
   public int style = 0;

   public QDLongImageSaveAdapter(Context c, List<NoteTitleDetailBean.ListBean> ld,int maxTitleId,int userid,int appicon,String copystyle,int style,String T){
      this.context = c;
      this.list = ld;
      this.maxTitleId = maxTitleId;
      this.userid = userid;
      this.appicon = appicon;
      this.copystyle = copystyle;
      this.style = style;
      this.Title = T;
   }

   public List<NoteTitleDetailBean.ListBean> getData(){
      return list;
   }

   public String getTitle(){
      return Title;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewTwo(LayoutInflater.from(context).inflate(R.layout.longimage_qdlist_item, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
      // A bind with no payload goes to the full bind. RecyclerView's default super method also
      // calls the two-argument bind, so an empty payload list binds twice and a non-empty one
      // binds once in full.
      if (payloads.isEmpty()) {
         onBindViewHolder(holder, position);
      }
      super.onBindViewHolder(holder, position, payloads);
   }

   @Override
   public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      final ViewTwo viewTwo = (ViewTwo) holder;
      // Style 0 shows ch as unfinished for endstate 0 and as finished for any other value.
      if(style == 0){
         viewTwo.ll.setVisibility(View.VISIBLE);
         viewTwo.ch.setVisibility(View.VISIBLE);
         if (list.get(position).endstate == 0) {
            viewTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
         } else {
            viewTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
         }
         viewTwo.dd.setVisibility(View.GONE);
         viewTwo.xh.setVisibility(View.GONE);
         viewTwo.santai.setVisibility(View.GONE);
      }else if(style == 1){
         viewTwo.ll.setVisibility(View.VISIBLE);
         viewTwo.ch.setVisibility(View.GONE);
         viewTwo.dd.setVisibility(View.VISIBLE);
         viewTwo.xh.setVisibility(View.GONE);
         viewTwo.santai.setVisibility(View.GONE);
      }else if(style == 2){
         viewTwo.ll.setVisibility(View.VISIBLE);
         viewTwo.ch.setVisibility(View.GONE);
         viewTwo.dd.setVisibility(View.GONE);
         viewTwo.xh.setVisibility(View.VISIBLE);
         viewTwo.santai.setVisibility(View.GONE);
      }else if(style == 3){
         viewTwo.ch.setVisibility(View.GONE);
         viewTwo.dd.setVisibility(View.GONE);
         viewTwo.xh.setVisibility(View.GONE);
         viewTwo.ll.setVisibility(View.GONE);
         viewTwo.santai.setVisibility(View.GONE);
         viewTwo.emty_v.setVisibility(View.VISIBLE);
      }else if(style == 4){
         viewTwo.ch.setVisibility(View.GONE);
         viewTwo.dd.setVisibility(View.GONE);
         viewTwo.xh.setVisibility(View.GONE);
         viewTwo.ll.setVisibility(View.VISIBLE);
         viewTwo.santai.setVisibility(View.VISIBLE);
         if (list.get(position).endstate == 0) {
            viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
         } else if(list.get(position).endstate == 1) {
            viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
         } else {
            viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
         }
      }
      //********用户名*********
      SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context, "userFile");
      // Only row 0 shows the user line. Its time comes from createTime when present, otherwise
      // from the current time. Either way five leading and three trailing characters are dropped,
      // and for createTime 'T' becomes a space.
      if (position == 0){
         viewTwo.title_ll.setVisibility(View.VISIBLE);
         String nowtimes = DateUtil.nowTime().substring(5,DateUtil.nowTime().length()-3);
         String time = nowtimes;
         if (list.get(position).createTime !=null){
            String h = list.get(position).createTime.substring(5,list.get(position).createTime.length()-3);
            time = h.replace('T',' ');
         }
         // The user name defaults to empty, so the line can read "@ " followed by the time.
         viewTwo.username.setText("@"+ sharedPrefUtil.getString(context,"userFile","userName","")+ " " +  time);
      }else {
         viewTwo.title_ll.setVisibility(View.GONE);
      }

      //*********标题**********
      if (list.get(position).contents.isEmpty()){
         viewTwo.child_l.setVisibility(View.GONE);
      }else {
         viewTwo.child_l.setVisibility(View.VISIBLE);
      }
      viewTwo.title_tv.setVisibility(View.VISIBLE);
      // Each row computes the same title text: Title if set, otherwise the first row's contents
      // cut to 15 characters. The title is hidden when those contents are null or empty.
      if (Title.isEmpty()){
         if (list.get(0).contents != null){
            if (list.get(0).contents.isEmpty()){
               viewTwo.title_tv.setVisibility(View.GONE);
            }else {
               if (list.get(0).contents.length() > 15){
                  viewTwo.title_tv.setText(list.get(0).contents.substring(0,15));
               }else {
                  viewTwo.title_tv.setText(list.get(0).contents);
               }
            }
         }else {
            viewTwo.title_tv.setVisibility(View.GONE);
         }
      }else {
         viewTwo.title_tv.setText(Title);
      }

      //*********头部图片********
      if (position == 0){
         // The header image is decided only at position 0, so header_image_flag reflects the
         // latest bind of the first row.
         if (list.get(position).imgPath != null){
            if (!list.get(position).imgPath.equals("")){
               header_image_flag = true;
               // The loads placeholder shows while loading, for an empty URI and on failure;
               // images are cached in memory and on disk.
               DisplayImageOptions options = new DisplayImageOptions.Builder()
                       .showStubImage(R.mipmap.loads)
                       .showImageForEmptyUri(R.mipmap.loads)
                       .showImageOnFail(R.mipmap.loads)
                       .cacheInMemory(true).cacheOnDisc(true).build();//构建完成
               // The image URL is the server host plus a query naming imgPath; no request is made
               // when imgPath is null or empty.
               String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="+list.get(position).imgPath + "&imageType=15&imageSizeType=1";
               ImageLoader.getInstance().displayImage(url, viewTwo.header_image, options);
               viewTwo.header_image.setVisibility(View.VISIBLE);
               // With a header image the divider line is hidden; without one, the line shows
               // instead.
               viewTwo.image_line.setVisibility(View.GONE);
            }else {
               header_image_flag = false;
               viewTwo.header_image.setVisibility(View.GONE);
               viewTwo.image_line.setVisibility(View.VISIBLE);
            }

         }else {
            header_image_flag = false;
            viewTwo.header_image.setVisibility(View.GONE);
            viewTwo.image_line.setVisibility(View.VISIBLE);
         }
      }

      //********事务标题本身*******
      viewTwo.content_tv.setVisibility(View.VISIBLE);
      viewTwo.content_tv.setVisibility(View.VISIBLE);
      // The row number is 1-based, so position 0 shows "1.".
      viewTwo.xh.setText(position + 1 + ".");
      setcolor(list.get(position).contents,viewTwo.content_tv);

      // The footer is reset to hidden with the params captured when the holder was created,
      // because a recycled holder may still carry the enlarged params from an earlier last row.
      viewTwo.longimage_foolter.setVisibility(View.GONE);//最底下的布局
      viewTwo.longimage_foolter.setLayoutParams(viewTwo.foolterParams);
      if (position == list.size() - 1){
         viewTwo.longimage_foolter.setVisibility(View.VISIBLE);
         // In a list of five rows or fewer, a last row whose imgPath is an empty string gets a
         // 380dp footer; a null imgPath keeps the default size. With three rows and no image, for
         // example, row 2's footer is 380dp tall.
         if (position < 5){
            if (list.get(position).imgPath != null){

               if (list.get(position).imgPath.equals("")){
                  LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipTopx(context,380));
                  viewTwo.longimage_foolter.setLayoutParams(fp);
               }
            }
         }
      }else {
         viewTwo.longimage_foolter.setVisibility(View.GONE);
      }

   }

   //设置文本颜色
   private void setcolor(String str , TextView tv){
      // Pairs '#' markers as the list adapter does, but colors them '#df7926' and adds no grey
      // suffix, so no '(' is needed. Text of one character, or with fewer than two '#', is set
      // plainly. For "x#y#", the span colors "#y#" from index 1 to 4.
      if (str.length()>1){
         SpannableStringBuilder sd=new SpannableStringBuilder(str);
         List<Integer> hh= new ArrayList<>();
         int count = hit(str,"#");
         if (count>1){
            if (count%2==0){//#的个数为偶数

               int index=0;//#出现的位置
               for (int i=0;i<count;i++){
                  if (i==0){
                     index=str.indexOf("#");
                  }else {
                     index=str.indexOf("#",index+1);
                  }
                  hh.add(index);
               }
               for (int i=0;i<hh.size();i++){
                  if (i>0&&i%2!=0){
                     sd.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")),hh.get(i-1),hh.get(i)+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                  }
               }
               tv.setText(sd);

            }else {//#的个数为奇数

               int index=0;//#出现的位置
               // With an odd count the last '#' is left unpaired and uncolored.
               for (int i=0;i<count-1;i++){
                  if (i==0){
                     index=str.indexOf("#");
                  }else {
                     index=str.indexOf("#",index+1);
                  }
                  hh.add(index);
               }
               for (int i=0;i<hh.size();i++){
                  if (i>0&&i%2!=0){
                     sd.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")),hh.get(i-1),hh.get(i)+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                  }
               }
               tv.setText(sd);

            }
         }else {
            tv.setText(str);

         }
      }else {
         tv.setText(str);
      }
      //设置行间距
      tv.setLineSpacing(20, 1.5f);
   }

   //统计字符串出现的次数
   public int hit(String source, String str) {
      // Counts overlapping matches by sliding one index at a time; with the one-character "#" used
      // here, each index is compared against itself alone.
      if (source.length() < str.length()) {
         return 0;
      }
      int i = 0;
      int count = 0;
      char[] chars_source = source.toCharArray();

      while (i < source.length()) {
         StringBuffer sb = new StringBuffer();
         for (int j = 0; j < str.length(); j++) {
            sb.append(chars_source[i + j]);
         }
         if (sb.toString().equals(str)) {
            count++;
         }
         i++;
      }
      return count;
   }

   @Override
   public int getItemCount() {
      // The last index, size-1, is the row that gets the footer.
      return list.size();
   }

   /**
    * Holds one row's views; foolterParams keeps the footer's inflated layout params so each bind
    * can restore them.
    */
   public class ViewTwo extends RecyclerView.ViewHolder {
      public TextView title_tv;

      public TextView username;

      public LinearLayout child_ll;//整个布局

      public ImageView header_image;

      public LinearLayout title_ll;

      private RelativeLayout title_rl;

      public TextView xh;

      public TextView content_tv;//内容

      public ImageView ch,dd,santai;

      private RelativeLayout ll;

      public LinearLayout longimage_foolter;

      private ViewGroup.LayoutParams foolterParams;

      public LinearLayout child_l;

      private View image_line;

      private View emty_v;

      public ViewTwo(View itemView) {
         super(itemView);

         image_line = itemView.findViewById(R.id.image_line);

         emty_v = itemView.findViewById(R.id.emty_v);

         username = itemView.findViewById(R.id.username);

         title_tv = (TextView) itemView.findViewById(R.id.title_tv);

         title_rl = itemView.findViewById(R.id.title_rl);


         //*******子清单******
         child_ll = (LinearLayout) itemView.findViewById(R.id.child_ll);
         xh = (TextView) itemView.findViewById(R.id.xh);
         content_tv = (TextView) itemView.findViewById(R.id.content_tv);
         ch = (ImageView) itemView.findViewById(R.id.ch);
         dd = (ImageView) itemView.findViewById(R.id.dd);

         santai = (ImageView) itemView.findViewById(R.id.santai);

         longimage_foolter = (LinearLayout) itemView.findViewById(R.id.longimage_foolter);//底部布局
         // Captured once, before any bind can replace the footer's params.
         foolterParams = longimage_foolter.getLayoutParams();

         child_l = (LinearLayout) itemView.findViewById(R.id.child_l);

         header_image = itemView.findViewById(R.id.header_image);

         ll = (RelativeLayout) itemView.findViewById(R.id.ll);

         title_ll = (LinearLayout) itemView.findViewById(R.id.title_ll);
      }

   }

}
