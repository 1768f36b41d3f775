/*
 * Renders note items as rows of one layout in a RecyclerView, reading the list passed to the
 * constructor on every bind. Each bind picks the row's leading marker from style. It colours
 * #-delimited text through setcolor, which counts marks with hit. The first and last positions are
 * treated specially. Row 0 carries the title block, the author and time line, and an optional
 * header image. The last row shows a footer whose height may be enlarged for short lists.
 */
package com.lorberia.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.lorberia.schedule.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QDLongImageSaveAdapter3 extends RecyclerView.Adapter {

    /**
     * Holds the caller's list object itself, since the constructor assigns the reference; getData
     * and getItemCount read this same list.
     */
    public List<NoteTitleDetailBean.ListBean> list = new ArrayList<>();
    private Context context;
    public boolean header_image_flag = false;

    Handler handler;

    public QDLongImageSaveAdapter3(Context context, List<NoteTitleDetailBean.ListBean> list, int maxTitleId, int userid, int appicon, String copystyle, int style, String Title, String name) {
        this.context = context;
        this.list = list;
        this.maxTitleId = maxTitleId;
        this.userid = userid;
        this.appicon = appicon;
        this.copystyle = copystyle;
        this.style = style;
        this.Title = Title;
        this.name = name;
    }


    /**
     * These initializers run before the constructor body, so the values passed to the constructor
     * replace them.
     */
    int maxTitleId = 0;
    int userid = 0;
    int appicon = 1;
    String copystyle = "0";
    String name = "";
    /**
     * An empty Title makes every bind fall back to the first item's contents for title_tv.
     */
    String Title = "";

    public List<NoteTitleDetailBean.ListBean> getData() {
        return list;
    }


    public String getTitle() {
        return Title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType is not consulted, so all rows share the
        // ViewTwo holder.
        return new ViewTwo(LayoutInflater.from(context).inflate(R.layout.longimage_qdlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind, handled by the two-argument method.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Selects the row marker: 0 shows ch, 1 dd, 2 xh, 3 hides ll and shows emty_v, 4 santai; any
     * other value changes no marker visibility.
     */
    public int style = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewTwo listViewHolderTwo = (ViewTwo) holder;

        if (style == 0) {
            listViewHolderTwo.ll.setVisibility(View.VISIBLE);
            listViewHolderTwo.ch.setVisibility(View.VISIBLE);
            // endstate 0 picks the unfinished drawable; any other value, not only 1, picks the
            // finished one.
            if (list.get(position).endstate == 0) {
                listViewHolderTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
            } else {
                listViewHolderTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
            }
            listViewHolderTwo.dd.setVisibility(View.GONE);
            listViewHolderTwo.xh.setVisibility(View.GONE);
            listViewHolderTwo.santai.setVisibility(View.GONE);
        } else if (style == 1) {
            listViewHolderTwo.ll.setVisibility(View.VISIBLE);
            listViewHolderTwo.ch.setVisibility(View.GONE);
            listViewHolderTwo.dd.setVisibility(View.VISIBLE);
            listViewHolderTwo.xh.setVisibility(View.GONE);
            listViewHolderTwo.santai.setVisibility(View.GONE);

        } else if (style == 2) {
            listViewHolderTwo.ll.setVisibility(View.VISIBLE);
            listViewHolderTwo.ch.setVisibility(View.GONE);
            listViewHolderTwo.dd.setVisibility(View.GONE);
            listViewHolderTwo.xh.setVisibility(View.VISIBLE);
            listViewHolderTwo.santai.setVisibility(View.GONE);

        } else if (style == 3) {
            listViewHolderTwo.ch.setVisibility(View.GONE);
            listViewHolderTwo.dd.setVisibility(View.GONE);
            listViewHolderTwo.xh.setVisibility(View.GONE);
            listViewHolderTwo.ll.setVisibility(View.GONE);
            listViewHolderTwo.santai.setVisibility(View.GONE);
            listViewHolderTwo.emty_v.setVisibility(View.VISIBLE);
        } else if (style == 4) {
            listViewHolderTwo.ch.setVisibility(View.GONE);
            listViewHolderTwo.dd.setVisibility(View.GONE);
            listViewHolderTwo.xh.setVisibility(View.GONE);
            listViewHolderTwo.ll.setVisibility(View.VISIBLE);
            listViewHolderTwo.santai.setVisibility(View.VISIBLE);
            // Three-way choice: endstate 0 and 1 get their own icons, and every other value,
            // negative ones included, gets icon_santai3.
            if (list.get(position).endstate == 0) {
                listViewHolderTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
            } else if (list.get(position).endstate == 1) {
                listViewHolderTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
            } else {
                listViewHolderTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
            }
        }

        // Only the first row shows title_ll; setting GONE on other rows also undoes it on holders
        // recycled from position 0.
        if (position == 0) {
            listViewHolderTwo.title_ll.setVisibility(View.VISIBLE);
            String strCurTime = DateUtil.nowTime();
            // Drops the first five and last three characters; strings shorter than eight
            // characters make substring throw.
            strCurTime = strCurTime.substring(5, strCurTime.length() - 3);
            String creatTime = strCurTime;
            // For a value shaped yyyy-MM-ddTHH:mm:ss the cut leaves MM-ddTHH:mm and replace gives
            // MM-dd HH:mm; a null createTime keeps the current-time text instead.
            if (list.get(position).createTime != null) {
                creatTime = (list.get(position).createTime.substring(5, list.get(position).createTime.length() - 3)).replace('T', ' ');
            }
            listViewHolderTwo.username.setText("@" + name + " " + creatTime);
        } else {
            listViewHolderTwo.title_ll.setVisibility(View.GONE);
        }
        // contents must be non-null here and in setcolor; an empty string hides child_l.
        if (list.get(position).contents.isEmpty()) {
            listViewHolderTwo.child_l.setVisibility(View.GONE);
        } else {
            listViewHolderTwo.child_l.setVisibility(View.VISIBLE);
        }
        // Reset to VISIBLE first because a recycled holder may have had it hidden by the branches
        // below.
        listViewHolderTwo.title_tv.setVisibility(View.VISIBLE);
        // With no Title, every row reads list.get(0), not the bound position, so all rows show the
        // same text; a 20-character first item shows its first 15 characters.
        if (Title.isEmpty()) {
            if (list.get(0).contents != null) {

                if (list.get(0).contents.isEmpty()) {
                    listViewHolderTwo.title_tv.setVisibility(View.GONE);
                } else if (list.get(0).contents.length() > 15) {
                    listViewHolderTwo.title_tv.setText(list.get(0).contents.substring(0, 15));
                } else {
                    listViewHolderTwo.title_tv.setText(list.get(0).contents);
                }
            } else {
                listViewHolderTwo.title_tv.setVisibility(View.GONE);

            }

        } else {
            listViewHolderTwo.title_tv.setText(Title);
        }


        if (position == 0) {
            if (list.get(position).imgPath != null) {
                if (!list.get(position).imgPath.equals("")) {
                    // Reflects only the latest bind of row 0; other positions never change it.
                    header_image_flag = true;

                    // The loads drawable is shown while loading, for an empty URI and on failure;
                    // results are cached in memory and on disk.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(R.mipmap.loads) //在ImageView加载过程中显示图片
                            .showImageForEmptyUri(R.mipmap.loads)  //image连接地址为空时
                            .showImageOnFail(R.mipmap.loads)  //image加载失败
                            .cacheInMemory(true)  //加载图片时会在内存中加载缓存
                            .cacheOnDisc(true)  //加载图片时会在磁盘中加载缓存
                            .build();


                    // The URL is HOST plus the showImage path, with imgPath as imageName and fixed
                    // imageType and imageSizeType parameters.
                    String url = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName=" +
                            list.get(position).imgPath + "&imageType=15&imageSizeType=1";
                    String fullUrl = url;
                    ImageLoader.getInstance().displayImage(fullUrl, listViewHolderTwo.header_image, options);

                    // In all three branches header_image and image_line are exclusive: one
                    // VISIBLE, the other GONE.
                    listViewHolderTwo.header_image.setVisibility(View.VISIBLE);
                    listViewHolderTwo.image_line.setVisibility(View.GONE);
                } else {
                    // An empty imgPath and a null one both fall back to image_line.
                    header_image_flag = false;
                    listViewHolderTwo.header_image.setVisibility(View.GONE);
                    listViewHolderTwo.image_line.setVisibility(View.VISIBLE);
                }
            } else {
                header_image_flag = false;
                listViewHolderTwo.header_image.setVisibility(View.GONE);
                listViewHolderTwo.image_line.setVisibility(View.VISIBLE);
            }

        }
        listViewHolderTwo.content_tv.setVisibility(View.VISIBLE);
        listViewHolderTwo.content_tv.setVisibility(View.VISIBLE);


        // Set under every style but visible only under style 2; position 0 reads 1., position 9
        // reads 10.
        listViewHolderTwo.xh.setText((position + 1) + ".");
        //颜色绑定

        setcolor(list.get(position).contents, listViewHolderTwo.content_tv);


        // Hide the footer and restore its inflated params first, because a recycled holder may
        // still carry the enlarged params or visibility of an earlier last row.
        listViewHolderTwo.longimage_foolter.setVisibility(View.GONE);
        listViewHolderTwo.longimage_foolter.setLayoutParams(listViewHolderTwo.foolterParams);
        if (position == list.size() - 1) {//底部
            //最后一个
            listViewHolderTwo.longimage_foolter.setVisibility(View.VISIBLE);

            // With at most five items (last position below 5) and a last imgPath exactly equal to
            // "", the footer gets height Utils.dipTopx(context, 380); a null imgPath keeps the
            // original height. Example: three items, last position 2, imgPath "" gives the
            // enlarged footer.
            if (position < 5) {
                if (list.get(position).imgPath != null) {
                    if (list.get(position).imgPath.equals("")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipTopx(context, 380));
                        listViewHolderTwo.longimage_foolter.setLayoutParams(params);
                    }
                }

            }
        } else {
            //不是最后一个
            listViewHolderTwo.longimage_foolter.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each row view once per holder so every bind reuses the references.
     */
    public class ViewTwo extends RecyclerView.ViewHolder {
        private RelativeLayout ll;
        private View image_line;
        public TextView username;
        public TextView xh;
        public TextView content_tv;
        public ImageView ch;
        public ImageView dd;
        public ImageView santai;
        public LinearLayout longimage_foolter;
        private ViewGroup.LayoutParams foolterParams;
        public LinearLayout child_ll;
        public LinearLayout child_l;
        public ImageView header_image;
        public TextView title_tv;
        private RelativeLayout title_rl;
        private View emty_v;
        public LinearLayout title_ll;

        public ViewTwo(View view) {
            super(view);
            image_line = view.findViewById(R.id.image_line);
            emty_v = view.findViewById(R.id.emty_v);
            username = (TextView) view.findViewById(R.id.username);
            xh = (TextView) view.findViewById(R.id.xh);
            content_tv = (TextView) view.findViewById(R.id.content_tv);
            ch = (ImageView) view.findViewById(R.id.ch);
            dd = (ImageView) view.findViewById(R.id.dd);
            santai = (ImageView) view.findViewById(R.id.santai);
            longimage_foolter = (LinearLayout) view.findViewById(R.id.longimage_foolter);
            // Kept so each bind can restore the footer's inflated params after the enlarged params
            // were applied to this holder.
            foolterParams = longimage_foolter.getLayoutParams();
            child_ll = (LinearLayout) view.findViewById(R.id.child_ll);
            child_l = (LinearLayout) view.findViewById(R.id.child_l);
            header_image = (ImageView) view.findViewById(R.id.header_image);
            title_tv = (TextView) view.findViewById(R.id.title_tv);
            title_rl = (RelativeLayout) view.findViewById(R.id.title_rl);
            ll = (RelativeLayout) view.findViewById(R.id.ll);
            title_ll = (LinearLayout) view.findViewById(R.id.title_ll);

        }


    }

    /**
     * Colours each pair of # marks and the text between them with #df7926, using the first even
     * number of marks in s. Example: x#ab#y#c# has marks at 1, 4, 6 and 8, giving spans 1 to 5
     * (#ab#) and 6 to 9 (#c#).
     */
    private void setcolor(String s, TextView t) {
        if (s.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(s);//创建字符串筑造器
            List<Integer> intlist = new ArrayList<Integer>();//索引集合
            int u = hit(s, "#");//获取#出现的次数
            // Fewer than two marks cannot form a pair, so the text is set plain.
            if (u > 1) {
                int pd = u % 2; //判断是否偶数
                int m = 0;
                if (pd == 0) {//偶数
                    for (int j = 0; j < u; j++) {
                        if (j == 0) {//第一次出现
                            m = s.indexOf("#");
                        } else {
                            // Searching from one past the previous hit finds each # in order.
                            m = s.indexOf("#", m + 1);//开始的位置重新加一
                        }
                        intlist.add(m);

                    }

                    for (int k = 0; k < intlist.size(); k++) {
                        // Each odd k pairs intlist[k-1] with intlist[k]; setSpan's end is
                        // exclusive, hence the +1 so the closing # is coloured too.
                        if (k > 0 && k % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), intlist.get(k - 1), intlist.get(k) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        }
                    }
                    t.setText(style);
                } else {
                    // With an odd count the last mark is left out: #a#b# collects positions 0 and
                    // 2, colouring #a# and leaving the final # plain.
                    for (int j = 0; j < u - 1; j++) {
                        if (j == 0) {//第一次出现
                            m = s.indexOf("#");
                        } else {
                            m = s.indexOf("#", m + 1);//开始的位置重新加一
                        }
                        intlist.add(m);
                    }
                    for (int k = 0; k < intlist.size(); k++) {
                        if (k > 0 && k % 2 != 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), intlist.get(k - 1), intlist.get(k) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        }
                    }
                    t.setText(style);
                }
            } else {
                t.setText(s);
            }
        } else {

            t.setText(s);
        }
        // Adds 20 pixels plus a 1.5 multiplier on every path, plain text included.
        t.setLineSpacing(20, 1.5f);
    }

    /**
     * Counts every start index where small matches, sliding one character at a time, so
     * overlapping matches count: hit("aaa", "aa") is 2. Returns 0 when small is longer than big.
     */
    public int hit(String big, String small) {//统计小字符串在字符串中出现的次数
        if (big.length() < small.length()) {
            return 0;
        }
        char[] b = big.toCharArray();
        int sum = 0;
        for (int i = 0; i <= big.length() - small.length(); i++) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < small.length(); j++) {
                sb.append(b[i + j]);
            }
            if (sb.toString().equals(small)) {
                sum++;
            }
        }
        return sum;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
