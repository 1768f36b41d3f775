/*
 * Lets the user move a note to another category, showing every category stored for the current
 * user except the first one returned, with the note's current category checked. The constructor
 * loads the categories, removes the first, and builds the list with a non-selectable footer. A row
 * tap writes the new category through App.updateNoteChildType before passing its styleId to the
 * CallBack and closing. The management link opens NoteTypepxActivity instead. The adapter and the
 * click handler share one list, so a row position indexes the same entry in both.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.NoteTypepxActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类
 */
public class NoteTypeDialog extends Dialog {
    Context context;
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil = null;
    String userID = "";
    TextView title;
    TextView fenleiguanli;
    /**
     * Used only in onCreate to read the display width.
     */
    WindowManager windowManager;
    // 数据
    private ListView state_lv;
    ChooseStateAdapter adapter = null;
    /**
     * Replaced in the constructor by the query result, which is then shared with the adapter.
     */
    List<NoteTypeBean.ListBean> list = new ArrayList<>();
    App app = App.getDBcApplication();

    public NoteTypeDialog(@NonNull Context contexts, @StyleRes int themeResId, WindowManager windows, final NoteTitleDetailBean.TDelListBean bean) {
        super(contexts, themeResId);
        this.context = contexts;
        this.windowManager = windows;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(contexts).inflate(R.layout.dialog_flag, null);
        setContentView(view);
        state_lv = (ListView) view.findViewById(R.id.state_lv);
        title = view.findViewById(R.id.title);
        fenleiguanli = view.findViewById(R.id.fenleiguanli);
        title.setText("修改分类");
        fenleiguanli.setVisibility(View.VISIBLE);
        // The footer is added with isSelectable false, so tapping it does not reach the item click
        // listener, and row positions map straight into list.
        state_lv.addFooterView(LayoutInflater.from(contexts).inflate(R.layout.emptry_foolterview_white, null), null, false);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Falls back to "0" when no user id is stored.
        userID = sharedPrefUtil.getString(contexts, "userFile", "userId", "0");
        list = App.getDBcApplication().getAllNoteTypeData(userID, false);
        // Removes the first category the query returns before display; remove(0) throws if the
        // query returns no entries, so at least one is required.
        list.remove(0);
        // The adapter gets the same list object, so the removal above applies to the rows it
        // shows.
        adapter = new ChooseStateAdapter(context, list,bean);
        state_lv.setAdapter(adapter);
        state_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The database is updated before the caller hears about the change, so the
                // callback can read the stored value.
                app.updateNoteChildType(bean.titleId, list.get(position).styleId);
                // Passes the chosen row's styleId, not the row position.
                callBack.updateNoteChildType(list.get(position).styleId);
                dismiss();
            }
        });
        fenleiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoteTypepxActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                // The dialog closes once the management screen has been started.
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Unlike the menu dialogs, this window uses the full display width.
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * Despite its name, the argument is the selected category's styleId.
         */
        void updateNoteChildType(int position);
    }

    public class ChooseStateAdapter extends BaseAdapter {

        private Context context;
        private List<NoteTypeBean.ListBean> mList;
        private NoteTitleDetailBean.TDelListBean bean;

        public ChooseStateAdapter(Context context,
                                  List<NoteTypeBean.ListBean> mList,NoteTitleDetailBean.TDelListBean beans) {
            this.context = context;
            this.mList = mList;
            this.bean = beans;
        }

        @Override
        public int getCount() {
            // A null list yields an empty ListView instead of an exception.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag, so each view lookup runs once
            // per row view.
            ViewWapper wapper;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choosestate, null);
                wapper = new ViewWapper(convertView);
                convertView.setTag(wapper);
            } else {
                wapper = (ViewWapper) convertView.getTag();
            }

            CheckBox cb = wapper.getCheckBox();
            // A row is checked when bean.remark1 equals the row's styleId as text, e.g. remark1
            // "3" matches styleId 3. The box is set in both branches because a recycled row keeps
            // the previous row's checked state.
            if (bean.remark1.equals(list.get(position).styleId+"")) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            wapper.getForDayTvTime().setText((mList.get(position).content));
            return convertView;
        }

        /**
         * Holds one row's view and finds its title and checkbox on first use.
         */
        class ViewWapper {
            private View view;

            private TextView state_item_title;
            private CheckBox state_item_cb;

            private ViewWapper(View view) {
                this.view = view;
            }

            private TextView getForDayTvTime() {
                if (state_item_title == null) {
                    state_item_title = (TextView) view.findViewById(R.id.state_item_title);
                }
                return state_item_title;
            }

            private CheckBox getCheckBox() {
                if (state_item_cb == null) {
                    state_item_cb = (CheckBox) view.findViewById(R.id.state_item_cb);
                }
                return state_item_cb;
            }
        }
    }
}
