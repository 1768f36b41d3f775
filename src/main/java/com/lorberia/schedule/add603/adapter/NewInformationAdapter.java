/*
 * Binds string-keyed rows, one per new-message entry, to cards in a RecyclerView and turns a tap
 * on a card into read-state updates plus navigation. onBindViewHolder fills the views that
 * MyViewHolder finds once per inflated card, taking calendar text from the local database when a
 * row has no remark. A tap sends an asynchronous POST through updateFrendsPostState, updates local
 * read flags and opens FrendLyActivity with the row's ids. The row list is held by reference and
 * is only read, never changed.
 */
package com.lorberia.schedule.add603.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.FrendLyActivity;
import com.lorberia.schedule.my160920.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInformationAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each bound row must carry every key the bind reads ("num", "newtype", "remark",
     * "calendarId", "opTime" and more), since a missing key gives null and the equals calls on it
     * then fail.
     */
    private List<Map<String, String>> nMap;
    private String userid;
    /**
     * Read only in the click handler: with 1 it also calls updateNewInforIsNew for the row's
     * calendarId, and any other value skips that call.
     */
    private int type=0;//是否标记已读，1标记，0不标记

    public NewInformationAdapter(Context context,
                           List<Map<String, String>> nmap, String userid,int type) {
        this.context = context;
        this.nMap = nmap;
        this.userid=userid;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.newinformation_cardview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder holder2 = (MyViewHolder) holder;
        // The first row shows only the top spacer, the last only the bottom one, the rest neither:
        // with 3 rows, row 0 gets kongbait, row 2 kongbaib and row 1 none. A one-row list takes
        // the first branch, so it shows only the top spacer.
        if(position==0){
            holder2.kongbait.setVisibility(View.VISIBLE);
            holder2.kongbaib.setVisibility(View.GONE);
        }else if(position==nMap.size()-1){
            holder2.kongbait.setVisibility(View.GONE);
            holder2.kongbaib.setVisibility(View.VISIBLE);
        }else {
            holder2.kongbait.setVisibility(View.GONE);
            holder2.kongbaib.setVisibility(View.GONE);
        }
        holder2.num.setText(nMap.get(position).get("num")+"条");
        // Reset to visible before the checks so a recycled holder that was hidden for an earlier
        // row shows again; a count of "-1" or a newtype of "1" then hides it.
        holder2.num.setVisibility(View.VISIBLE);
        if(nMap.get(position).get("num").equals("-1")){
            holder2.num.setVisibility(View.GONE);
        }
        if(nMap.get(position).get("newtype").equals("1")){
            holder2.num.setVisibility(View.GONE);
        }
        // With an empty remark the text comes from the local database by calendarId parsed as an
        // int, and a non-numeric id throws here, outside any try.
        if (nMap.get(position).get("remark").equals("")) {
            String cc = App.getDBcApplication().getCalenderContent(
                    Integer.parseInt(nMap.get(position).get("calendarId")));
            String cn = App.getDBcApplication().getCalenderName(
                    Integer.parseInt(nMap.get(position).get("calendarId")));
            // This only decides whether the content and divider are visible; the text set here is
            // always replaced by the "@name content" line that follows.
            if (!cc.equals("")) {
                holder2.newi_content.setVisibility(View.VISIBLE);
                holder2.line.setVisibility(View.VISIBLE);
                holder2.newi_content.setText(cc);
            } else {
                holder2.newi_content.setVisibility(View.GONE);
                holder2.line.setVisibility(View.GONE);
            }
            holder2.newi_content.setText("@" + cn + " " + cc);
        } else {
            holder2.line.setVisibility(View.VISIBLE);
            holder2.newi_content.setVisibility(View.VISIBLE);
            holder2.newi_content.setText("@" + nMap.get(position).get("remark1")
                    + " " + nMap.get(position).get("remark"));
        }
        holder2.newi_name.setText("@" + nMap.get(position).get("U_NICK_NAME"));
        holder2.newi_mess.setText(nMap.get(position).get("mess"));
        // An opTime shaped yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss, and characters 5 to 15
        // of that give MM-dd HH:mm; a value shorter than 16 characters throws.
        holder2.newi_time.setText(nMap.get(position).get("opTime")
                .replace("T", " ").substring(5, 16));
        // Rebuilt on every bind; one placeholder covers loading, an empty URI and failure, and
        // loaded images are cached in memory and on disc.
        DisplayImageOptions optionss = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.img_null_smal) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.img_null_smal) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.img_null_smal) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 构建完成
        String imgurl = com.lorberia.schedule.constants.URLConstants.HOST + "/TbDU_showImage.htm?imageName="
                + nMap.get(position).get("U_PORTRAIT")
                + "&imageType=2&imageSizeType=3";
        ImageLoader.getInstance().displayImage(imgurl,
                holder2.newi__icon, optionss);
        // Runs at tap time in this order: the remote read-state POST (which returns once queued),
        // local read state by int calendarId, the optional isNew update, the newtype update by row
        // id, then the launch. An exception in any step is caught and printed and skips the steps
        // after it, navigation included.
        holder2.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    updateFrendsPostState(nMap.get(position).get(
                            "calendarId"));
                    App.getDBcApplication().updateReadState1(
                            Integer.parseInt(nMap.get(position).get(
                                    "calendarId")));
                    if(type==1){
                        App.getDBcApplication().updateNewInforIsNew(
                                nMap.get(position).get(
                                        "calendarId"));
                    }
                    App.getDBcApplication().updateNewInforNewType(nMap.get(position).get(
                            "id"));
                    Intent intent = new Intent(context,
                            FrendLyActivity.class);
                    // types is fixed at 4 here; schFriendID carries the row's uid.
                    intent.putExtra("types", 4);
                    intent.putExtra("calendarID",
                            nMap.get(position).get("calendarId"));
                    intent.putExtra("U_PORTRAIT",
                            nMap.get(position).get("U_PORTRAIT"));
                    intent.putExtra("remark",
                            nMap.get(position).get("remark"));
                    intent.putExtra("U_NICK_NAME", nMap.get(position)
                            .get("U_NICK_NAME"));
                    intent.putExtra("schFriendID",
                            nMap.get(position).get("uid"));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nMap.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        View kongbait;
        View kongbaib;
        View line;
        CardView cardview;
        RoundImageView newi__icon;
        TextView newi_name;
        TextView newi_mess;
        TextView newi_time;
        TextView newi_content;
        TextView num;
        public MyViewHolder(View itemView) {
            super(itemView);
            kongbait=itemView.findViewById(R.id.kongbait);
            kongbaib=itemView.findViewById(R.id.kongbaib);
            line=itemView.findViewById(R.id.line);
            cardview=(CardView) itemView.findViewById(R.id.cardview);
            num=(TextView) itemView.findViewById(R.id.num);
            newi_name=(TextView) itemView.findViewById(R.id.newi_name);
            newi_time=(TextView) itemView.findViewById(R.id.newi_time);
            newi_mess=(TextView) itemView.findViewById(R.id.newi_mess);
            newi_content=(TextView) itemView.findViewById(R.id.newi_content);
            newi__icon=(RoundImageView) itemView.findViewById(R.id.newi__icon);
        }
    }

    /**
     * Posts uId and cId as form fields and returns once the request is queued. A non-empty
     * response body goes to responseCode, whose parse errors are caught and printed, while network
     * errors are only logged.
     */
    public void updateFrendsPostState(final String cid) {
        /** 修改朋友圈文章阅读状态 */
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                com.lorberia.schedule.constants.URLConstants.HOST + "/appFrends_updateFrendsPostState.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        responseCode(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("TAG", "error:" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uId",userid);
                map.put("cId",cid);
                return map;
            }
        };
        stringRequest.setTag("findLyNewNum");
        //设置请求超时为100s
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100*1000, 1,
                1.0f));
        App.queues.add(stringRequest);
    }

    /**
     * 判断返回结果的status是否为0
     *
     * @param s
     * @throws JSONException
     */
    public boolean responseCode(String s) throws JSONException {
        // True only when the body's status is 0; a body that is not a JSON object, or that has no
        // int status, throws JSONException rather than returning false.
        boolean code = false;
        JSONObject jo = new JSONObject(s);
        if (jo.getInt("status") == 0) {
            code = true;
        } else {
            code = false;
        }
        return code;
    }

}
