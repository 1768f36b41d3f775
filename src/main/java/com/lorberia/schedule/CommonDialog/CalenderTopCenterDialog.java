/*
 * Shows a full-width dialog at the top of the screen where the user picks which set of schedule
 * items to show. A choice is reported through CallBack.setType(type, title), and in most paths the
 * "TYPEUID" preference is written first. The first grid (Adapter) holds fixed filters, the second
 * (Adapter1) holds database tags with two extra marker entries, and the third (Adapter2) appears
 * only when the "SJB" preference is non-empty. In every item handler, dismiss() runs before the
 * preference write and the callback; the search entry and the "00" marker open an activity instead
 * of calling back. Title and back-row visibility come from the stored "TYPEINDEX"/"TYPETITLE" and
 * the shown title.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.NoteTypepxActivity;
import com.lorberia.schedule.activity.TagSerachActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.service.DownCalenderService;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.List;

public class CalenderTopCenterDialog extends Dialog {

    Context context;

    CallBack callBack;

    WindowManager windowManager;
    /**
     * Parallel to filterTypes: the label at index i is reported with the type at index i, so both
     * arrays must stay the same length and in the same order.
     */
    String[] filterLabels = {"以前", "重要", "待办", "搜索"};
    /**
     * 0 is the search entry and opens TagSerachActivity instead of calling setType; the negative
     * values go to the callback unchanged.
     */
    int[] filterTypes = {-1, -2, -3, 0};
    GridView gridView;
    GridView gridView1;
    GridView gridView2;
    /**
     * Tags from the database plus two marker entries; Adapter1 interprets ctgId "01" and "00"
     * specially.
     */
    List<TagCommandBean> list;
    TextView title_tv;
    LinearLayout top_ll_back;
    LinearLayout sjb_ll;
    SharedPrefUtil sharedPrefUtil;
    View view;
    LinearLayout search_button;
    public CalenderTopCenterDialog(@NonNull final Context context, @StyleRes int themeResId, WindowManager windowManager ) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;

        setCanceledOnTouchOutside(true);

         view = LayoutInflater.from(context).inflate(R.layout.calender_top_center, null);
        setContentView(view);
        sjb_ll=(LinearLayout)view.findViewById(R.id.sjb_ll);
        title_tv=(TextView)view.findViewById(R.id.title);
        top_ll_back=(LinearLayout)view.findViewById(R.id.top_ll_back);
        search_button=(LinearLayout)view.findViewById(R.id.search_button);
        gridView=(GridView)view.findViewById(R.id.gridView);
        gridView1=(GridView)view.findViewById(R.id.gridView1);
        gridView2=(GridView)view.findViewById(R.id.gridView2);

        list = App.getDBcApplication().QueryTagData(10);
        TagCommandBean bean=new TagCommandBean();
        bean.setCtgText("分类管理");
        bean.setCtgId("00");
        // "00" is appended after the tags and "01" is inserted at index 0, so with n tags the list
        // has n + 2 entries, with markers at positions 0 and n + 1.
        list.add(bean);
        TagCommandBean bean2=new TagCommandBean();
        bean2.setCtgText("到期日");
        bean2.setCtgId("01");
        list.add(0,bean2);
        gridView.setAdapter(new Adapter());
        gridView1.setAdapter(new Adapter1());

        sharedPrefUtil=new SharedPrefUtil(context,"userFile");

        // Unset keys fall back to "3" and the default title; TYPEINDEX is parsed with
        // Integer.valueOf, so it must hold an integer string.
        String TYPEINDEX=sharedPrefUtil.getString(context,"userFile","TYPEINDEX","3");
        String TYPETITLE=sharedPrefUtil.getString(context,"userFile","TYPETITLE","我的日程");
        if(Integer.valueOf(TYPEINDEX)<0){
            top_ll_back.setVisibility(View.VISIBLE);
        }else{
            top_ll_back.setVisibility(View.GONE);
        }
        title_tv.setText(TYPETITLE);
        // "SJB" holds three bracketed comma lists joined by ",,". For example
        // "[a,b],,[u1,u2],,[0,1]" gives names {a,b}, uids {u1,u2} and types {0,1}. Adapter2
        // indexes uids and types by the name position, so all three lists are expected to have the
        // same length.
        if(!sharedPrefUtil.getString(context,"userFile","SJB","").isEmpty()){
            sjb_ll.setVisibility(View.VISIBLE);
            String str=sharedPrefUtil.getString(context,"userFile","SJB","");
            String[] array=str.split(",,");
            String [] arrays=array[0].replace("[","").replace("]","").split(",");
            String [] arrays2=array[1].replace("[","").replace("]","").split(",");
            String [] arrays3=array[2].replace("[","").replace("]","").split(",");
            gridView2.setAdapter(new Adapter2(arrays,arrays2,arrays3 ));
        }
        // Recomputes the back row's visibility from the shown title and overrides the
        // TYPEINDEX-based choice above: the row shows whenever the title differs from the default
        // title.
        if(!title_tv.getText().toString().equals("我的日程")){
            top_ll_back.setVisibility(View.VISIBLE);
        }else{
            top_ll_back.setVisibility(View.GONE);
        }
        // Tapping the title only closes the dialog; the current selection stays as it is.
        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, TagSerachActivity.class));
            }
        });
        // Resets the selection: it clears TYPEUID and reports type 0 with the default title.
        top_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                sharedPrefUtil.putString(context,"userFile","TYPEUID","");
                callBack.setType(0,"我的日程");
            }
        });
    }

    /**
     * Renders the tag list; each row reuses the recycled view and its Holder when one is offered,
     * and inflates top_textview otherwise.
     */
    class Adapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.top_textview, parent, false);
                holder.tv = (TextView) view.findViewById(R.id.top_tv);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }
            holder.tv.setText(list.get(position).ctgText);
            if(list.get(position).ctgId.equals("00")){
                // Only the "00" marker gets the bordered background.
                holder.tv.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_item_bg_bo));
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "01" reports type -4 and "00" opens NoteTypepxActivity with type 0 without a
                    // callback or a TYPEUID write. Any other tag reports -5 minus its ctgDesc, so
                    // ctgDesc "2" gives -7 and ctgDesc "0" gives -5. ctgDesc must parse as an
                    // integer.
                    if(list.get(position).ctgId.equals("01")) {
                        dismiss();
                        sharedPrefUtil.putString(context,"userFile","TYPEUID","");
                        callBack.setType(-4, list.get(position).ctgText);
                    }else if(list.get(position).ctgId.equals("00")){
                        dismiss();
                        Intent intent =new Intent(context, NoteTypepxActivity.class);
                        intent.putExtra("type",0);
                        context.startActivity(intent);
                    }else{
                        dismiss();
                        sharedPrefUtil.putString(context,"userFile","TYPEUID","");
                        callBack.setType(-5 - Integer.valueOf(list.get(position).ctgDesc), list.get(position).ctgText);
                    }
                }
            });
            return view;
        }

        class Holder {
            TextView tv;
        }
    }

    /**
     * Lists the entries parsed from "SJB"; names, uids and types are parallel arrays indexed by
     * the row position.
     */
    class Adapter2 extends BaseAdapter {

        String [] names;
        String [] uids;
        String [] types;

        public Adapter2(String[] arrays, String[] arrays2, String[] arrays3) {
            names=arrays;
            uids=arrays2;
            types=arrays3;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.top_textview, parent, false);
                holder.tv = (TextView) view.findViewById(R.id.top_tv);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }
            holder.tv.setText(names[position]);
            // Type "1" colors the name with Saturdaybackcolor; no other type value sets a text
            // color.
            if(types[position].equals("1")){
                holder.tv.setTextColor(context.getResources().getColor(R.color.Saturdaybackcolor));
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Unlike the other grids, this stores the entry's uid in TYPEUID, then reports
                    // type -91 with the entry's name.
                    sharedPrefUtil.putString(context,"userFile","TYPEUID",uids[position]);
                    callBack.setType(-91, names[position]);
                    // DownCalenderService is started with action "DownCalender" and isOnRefresh
                    // false only when NetUtil reports a connection state other than NONE;
                    // setPackage limits the intent to this app's package.
                    if (NetUtil.getConnectState(context) != NetUtil.NetWorkState.NONE) {
                        Intent intent = new Intent(context, DownCalenderService.class);
                        intent.setAction("DownCalender");
                        intent.putExtra("isOnRefresh", false);
                        intent.setPackage(context.getPackageName());
                        context.startService(intent);
                    }
                }
            });
            return view;
        }

        class Holder {
            TextView tv;
        }
    }

    /**
     * Renders the fixed filters from filterLabels and filterTypes, reusing recycled rows through
     * Holder.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return filterLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.top_textview, parent, false);
                holder.tv = (TextView) view.findViewById(R.id.top_tv);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }
            holder.tv.setText(filterLabels[position]);
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // TYPEUID is cleared before the branch, so it is reset for the search entry as
                    // well as for the callback types.
                    sharedPrefUtil.putString(context,"userFile","TYPEUID","");
                    if (filterTypes[position] == 0) {
                        context.startActivity(new Intent(context, TagSerachActivity.class));
                    } else {
                        callBack.setType(filterTypes[position], filterLabels[position]);
                    }
                }
            });
            return view;
        }

        class Holder {
            TextView tv;
        }
    }

    /**
     * The single callback for every selection: type is 0 for the back row, -1 to -3 for fixed
     * filters, -4 for the "01" marker, -5 minus ctgDesc for tags and -91 for "SJB" entries.
     */
    public interface CallBack {
        void setType(int type, String title);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Sizes the window when the dialog is created: anchored at the top center, the full display
     * width, and wrapping its content in height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);

        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度

        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

    }
}
