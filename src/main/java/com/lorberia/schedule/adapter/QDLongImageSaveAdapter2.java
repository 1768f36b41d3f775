/*
 * Renders a list of QDFXDetailActivity.DownSendNoteCalnderBean.DelListBean rows in one
 * RecyclerView as a long image, where each row shows its text with #-delimited parts coloured and
 * a marker chosen by style. onCreateViewHolder inflates one shared layout and caches its views in
 * ViewTwo. onBindViewHolder toggles visibility by position: row 0 gets the name-and-time line and
 * an optional header image, and the last row gets the footer. The title is Title, or the start of
 * row 0's contents when Title is empty. setcolor relies on hit to count # marks before adding
 * colour spans.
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
import com.lorberia.schedule.activity.QDFXDetailActivity;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QDLongImageSaveAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rows to display. The constructor swaps this empty default for the caller's list, and getData
     * hands back that same reference, so edits through it show on the next bind.
     */
    public List<QDFXDetailActivity.DownSendNoteCalnderBean.DelListBean> list = new ArrayList<QDFXDetailActivity.DownSendNoteCalnderBean.DelListBean>();
    Handler handler;
    /**
     * Updated only when row 0 is bound: true if that row's imgPath is non-empty and the header
     * image is requested, false otherwise.
     */
    public boolean header_image_flag = false;
    int maxTitleId = 0;

    int userid = 0;
    int appicon = 1;
    String copystyle = "0";
    /**
     * Chooses the marker in onBindViewHolder: 0 is a check by endstate, 1 the dd icon, 2 a
     * sequence number, 3 hides the marker row, and 4 a three-state icon by endstate. Other values
     * leave marker visibility unchanged.
     */
    public int style = 0;
    String name = "";
    /**
     * Shown in title_tv. If empty, up to 15 leading characters of row 0's contents are shown
     * instead.
     */
    String Title = "";

    /**
     * Stores the caller's list reference and display settings unchanged; style and Title here
     * govern every later bind.
     */
    public QDLongImageSaveAdapter2(Context context, List<QDFXDetailActivity.DownSendNoteCalnderBean.DelListBean> list, int maxTitleId, int userid, int appicon, String copystyle, int style, String Title, String name) {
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

    public List<QDFXDetailActivity.DownSendNoteCalnderBean.DelListBean> getData() {
        return this.list;
    }

    public String getTitle() {
        return this.Title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share this layout and holder, so rows differ only through the visibility
        // changes in onBindViewHolder.
        return new ViewTwo(LayoutInflater.from(context).inflate(R.layout.longimage_qdlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list triggers a full bind here. The superclass call that follows also
        // runs the two-argument bind, so such rows are bound twice, while non-empty payloads bind
        // once through the superclass.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds since onCreateViewHolder creates nothing but ViewTwo.
        ViewTwo viewTwo = (ViewTwo) holder;

        // Each style sets marker visibility explicitly because holders are reused, and any view
        // not touched keeps the state a previous bind left.
        if (style == 0) {
            viewTwo.ll.setVisibility(View.VISIBLE);
            viewTwo.ch.setVisibility(View.VISIBLE);
            //根据列表条目内容完成情况，设置对勾显示
            if (list.get(position).endstate == 0) {
                // endstate 0 picks the unfinished check, and every other value picks the finished
                // one.
                viewTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
            } else {
                viewTwo.ch.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
            }
            viewTwo.dd.setVisibility(View.GONE);
            viewTwo.xh.setVisibility(View.GONE);
            viewTwo.santai.setVisibility(View.GONE);
        } else if (style == 1) {
            viewTwo.ll.setVisibility(View.VISIBLE);
            viewTwo.ch.setVisibility(View.GONE);
            viewTwo.dd.setVisibility(View.VISIBLE);
            viewTwo.xh.setVisibility(View.GONE);
            viewTwo.santai.setVisibility(View.GONE);
        } else if (style == 2) {
            viewTwo.ll.setVisibility(View.VISIBLE);
            viewTwo.ch.setVisibility(View.GONE);
            viewTwo.dd.setVisibility(View.GONE);
            viewTwo.xh.setVisibility(View.VISIBLE);
            viewTwo.santai.setVisibility(View.GONE);
        } else if (style == 3) {
            // Hides the ll marker row and shows emty_v in its place. No other branch touches
            // emty_v.
            viewTwo.ch.setVisibility(View.GONE);
            viewTwo.dd.setVisibility(View.GONE);
            viewTwo.xh.setVisibility(View.GONE);
            viewTwo.ll.setVisibility(View.GONE);
            viewTwo.santai.setVisibility(View.GONE);
            viewTwo.emty_v.setVisibility(View.VISIBLE);
        } else if (style == 4) {
            viewTwo.ch.setVisibility(View.GONE);
            viewTwo.dd.setVisibility(View.GONE);
            viewTwo.xh.setVisibility(View.GONE);
            viewTwo.ll.setVisibility(View.VISIBLE);
            viewTwo.santai.setVisibility(View.VISIBLE);
            //根据列表条目内容完成情况，设置bacground
            if (list.get(position).endstate == 0) {
                // endstate 0 and endstate 1 each have their own icon, and all other values share a
                // third.
                viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
            } else if (list.get(position).endstate == 1) {
                viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
            } else {
                viewTwo.santai.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
            }
        }

        //第一行显示时间及头像
        if (position == 0) {
            // title_ll shows on row 0 only; other rows hide it in the else branch, so a reused
            // holder does not keep it.
            viewTwo.title_ll.setVisibility(View.VISIBLE);
            // The current time gets the same trim as createTime, dropping five characters in front
            // and three at the end; a 19-character value keeps indices 5 to 15.
            String data3 = DateUtil.nowTime().substring(5, DateUtil.nowTime().length() - 3);
            if (list.get(position).createTime != null) {
                // createTime needs at least eight characters, or substring throws. The T between
                // date and time is then replaced by a space.
                String data = list.get(position).createTime.substring(5, list.get(position).createTime.length() - 3);
                String data2 = data.replace('T', ' ');
                viewTwo.username.setText("@" + name + " " + data2);
            } else {
                viewTwo.username.setText("@" + name + " " + data3);
            }

        } else {
            viewTwo.title_ll.setVisibility(View.GONE);
        }
        // Every row's contents must be non-null at this point. Empty contents hide child_l, and
        // any other text shows it.
        if (list.get(position).contents.isEmpty()) {
            viewTwo.child_l.setVisibility(View.GONE);
        } else {
            viewTwo.child_l.setVisibility(View.VISIBLE);
        }
        // Made visible first so a holder that an earlier bind hid can show the title again.
        viewTwo.title_tv.setVisibility(View.VISIBLE);
        // Without a Title, every row reads row 0's contents, so the list cannot be empty. Text
        // over 15 characters is cut; a 20-character text keeps indices 0 to 14.
        if (Title.isEmpty()) {
            if (list.get(0).contents != null) {
                if (list.get(0).contents.isEmpty()) {
                    viewTwo.title_tv.setVisibility(View.GONE);
                } else {
                    if (list.get(0).contents.length() > 15) {
                        String sub = list.get(0).contents.substring(0, 15);
                        viewTwo.title_tv.setText(sub);
                    } else {
                        viewTwo.title_tv.setText(list.get(0).contents);
                    }
                }
            } else {
                viewTwo.title_tv.setVisibility(View.GONE);
            }
        } else {
            viewTwo.title_tv.setText(Title);
        }

        // Only row 0 touches the header image and header_image_flag. Other rows leave header_image
        // and image_line as the layout or a previous bind set them.
        if (position == 0) {
            if (list.get(position).imgPath != null) {
                if (!list.get(position).imgPath.equals("")) {
                    header_image_flag = true;
                    // The same loads image stands in while loading, for an empty URI and on
                    // failure, and loaded images are cached in memory and on disk.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(R.mipmap.loads)
                            .showImageForEmptyUri(R.mipmap.loads)
                            .showImageOnFail(R.mipmap.loads)
                            .cacheInMemory(true)
                            .cacheOnDisc(true).build();

                    // imgPath becomes the imageName query parameter of the request URL, next to
                    // fixed imageType and imageSizeType values.
                    String ImageUrl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
                            + list.get(position).imgPath + "&imageType=15&imageSizeType=1";
                    ImageLoader.getInstance().displayImage(ImageUrl, viewTwo.header_image, options);
                    viewTwo.header_image.setVisibility(View.VISIBLE);
                    viewTwo.image_line.setVisibility(View.GONE);
                } else {
                    header_image_flag = false;
                    viewTwo.header_image.setVisibility(View.GONE);
                    viewTwo.image_line.setVisibility(View.VISIBLE);
                }
            } else {
                header_image_flag = false;
                viewTwo.header_image.setVisibility(View.GONE);
                viewTwo.image_line.setVisibility(View.VISIBLE);
            }
        }
        viewTwo.content_tv.setVisibility(View.VISIBLE);

        // The integers are added before the dot is appended, so row 0 reads 1. and row 9 reads
        // 10.; the number is set for every style but shows only for style 2.
        viewTwo.content_tv.setVisibility(View.VISIBLE);
        //设置序号
        viewTwo.xh.setText(position + 1 + ".");
        // Puts the row's contents into content_tv, colouring #-delimited segments.
        setcolor(list.get(position).contents, viewTwo.content_tv);
        //设置尾部
        viewTwo.longimage_foolter.setVisibility(View.GONE);
        // The footer appears on the last row only. It is hidden before this test and again in the
        // else branch, so reused holders never carry it elsewhere.
        if (position == list.size() - 1) {
            viewTwo.longimage_foolter.setVisibility(View.VISIBLE);
            //设置尾部高度
            if (position < 5 && list.get(position).imgPath != null && list.get(position).imgPath.equals("")) {
                // When the list has at most five rows and the last row's imgPath is non-null but
                // empty, the footer gets a height of 380 dp in pixels; a null imgPath goes to the
                // else branch.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipTopx(context, 380));
                viewTwo.longimage_foolter.setLayoutParams(lp);
            } else {
                // Puts back the params saved at holder creation, undoing a 380 dp height left by
                // an earlier bind.
                viewTwo.longimage_foolter.setLayoutParams(viewTwo.foolterParams);
            }
        } else {
            viewTwo.longimage_foolter.setVisibility(View.GONE);
        }
    }

    /**
     * Colours text between pairs of # marks. It counts marks with hit, stores the index of every
     * mark it pairs, and spans each opening mark through its closing mark. For example, x#yz#w
     * colours #yz# (indices 1 to 4), and #a#b# pairs marks 0 and 2, so #a# is coloured while the
     * third # stays plain. Text of length 0 or 1, or with under two marks, is set unchanged. Line
     * spacing is set in every case.
     */
    private void setcolor(String contents, TextView contentss) {
        if (contents.length() > 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(contents);
            List<Integer> stringss = new ArrayList<>();
            int ws = hit(contents, "#");
            // With an even count every mark is paired; with an odd count one index fewer is
            // collected, so no recorded mark lacks a partner.
            if (ws > 1) {
                if (ws % 2 == 0) {
                    int markIndex = 0;
                    for (int i = 0; i < ws; i++) {
                        if (i == 0) {
                            markIndex = contents.indexOf("#");
                        } else {
                            // Each search starts one past the last mark found, so marks come out
                            // in order. The loop never exceeds hit's count, so indexOf never
                            // yields -1.
                            markIndex = contents.indexOf("#", markIndex + 1);
                        }
                        stringss.add(markIndex);
                    }
                    for (int i = 0; i < stringss.size(); i++) {
                        if (i > 0) {
                            // Only odd i closes a pair, grouping marks 0 and 1, 2 and 3, and so on
                            // into spans. The end index is one past the closing mark, so that # is
                            // coloured as well.
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), stringss.get(i - 1), stringss.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    contentss.setText(style);
                } else {
                    int markIndex = 0;
                    for (int i = 0; i < ws - 1; i++) {
                        if (i == 0) {
                            markIndex = contents.indexOf("#");
                        } else {
                            markIndex = contents.indexOf("#", markIndex + 1);
                        }
                        stringss.add(markIndex);
                    }
                    for (int i = 0; i < stringss.size(); i++) {
                        if (i > 0) {
                            if (i % 2 != 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#df7926")), stringss.get(i - 1), stringss.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                    contentss.setText(style);
                }
            } else {
                contentss.setText(contents);
            }
        } else {
            contentss.setText(contents);
        }
        //设置行间距
        contentss.setLineSpacing(20, 1.5f);
    }

    /**
     * 返回string中total出现的次数
     *
     * @param string 主字符串
     * @param total  次字符串
     * @return 返回主字符串总次字符串出现的个数
     */
    public int hit(String string, String total) {
        // Returns 0 when string is shorter than total; for example, an empty string checked for #
        // ends here.
        if (string.length() < total.length()) {
            return 0;
        }

        int count = 0;
        char[] ss = string.toCharArray();
        // A window of total.length() characters starts at each index, and each window equal to
        // total adds one. With the single # that setcolor passes, each window is one character, so
        // a##b gives 2.
        for (int i = 0; i < string.length(); i++) {
            StringBuffer s = new StringBuffer();
            for (int j = 0; j < total.length(); j++) {
                s.append(ss[i + j]);
            }
            if (s.toString().equals(total)) {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // Row count equals the backing list size; onBindViewHolder compares against it to find the
        // last row for the footer.
        return list.size();
    }


    /**
     * Caches the views of one inflated row, looked up once when the holder is built so binds do no
     * searching.
     */
    public class ViewTwo extends RecyclerView.ViewHolder {
        private View image_line;
        private View emty_v;
        public LinearLayout title_ll;
        public LinearLayout longimage_foolter;
        public TextView username;
        public TextView title_tv;
        public TextView content_tv;
        public TextView xh;
        public LinearLayout child_ll, child_l;
        public ImageView ch, dd, santai;
        public ImageView header_image;
        private RelativeLayout title_rl, ll;
        /**
         * Footer params as inflated, saved so the footer can be restored after a bind set its
         * height to 380 dp.
         */
        private ViewGroup.LayoutParams foolterParams;

        public ViewTwo(View itemView) {
            super(itemView);
            image_line = itemView.findViewById(R.id.image_line);
            emty_v = itemView.findViewById(R.id.emty_v);
            username = itemView.findViewById(R.id.username);
            xh = itemView.findViewById(R.id.xh);
            content_tv = itemView.findViewById(R.id.content_tv);
            ch = itemView.findViewById(R.id.ch);
            dd = itemView.findViewById(R.id.dd);
            santai = itemView.findViewById(R.id.santai);
            longimage_foolter = itemView.findViewById(R.id.longimage_foolter);
            child_ll = itemView.findViewById(R.id.child_ll);
            child_l = itemView.findViewById(R.id.child_l);
            header_image = itemView.findViewById(R.id.header_image);
            title_tv = itemView.findViewById(R.id.title_tv);
            title_rl = itemView.findViewById(R.id.title_rl);
            ll = itemView.findViewById(R.id.ll);
            title_ll = itemView.findViewById(R.id.title_ll);
            foolterParams = longimage_foolter.getLayoutParams();
        }
    }
}
