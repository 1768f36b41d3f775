/*
 * Shared base for the home screen's tab fragments. On attach it keeps the host activity as a
 * refresh listener and records the screen width. Each reveal through onHiddenChanged becomes a
 * lazyLoad call, and the refresh hooks are empty for subclasses to override. It also reads strings
 * from a named private preferences file and shows a wrap-content waiting dialog.
 */
package com.lorberia.schedule.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.schedule.R;

/**
 * 主页各标签页的基类。主页（MainActivity）实现 RefreshDataFragmentListener 和
 * RefreshHomeCountListener，通过 loadRefreshData()/loadRefreshDataInother() 让标签页刷新。
 */
public abstract class BaseFragment extends Fragment {

    /** 通知主页刷新其他标签页；宿主 Activity 实现该接口时才有值 */
    protected RefreshDataFragmentListener refresDataFragmentListener;
    /** 屏幕宽度（像素） */
    protected int mScreenWidth;
    /** createFragDialog 打开的等待框 */
    protected Dialog dialogFrag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host does not implement the interface, so subclasses must check it
        // before calling.
        if (context instanceof RefreshDataFragmentListener) {
            refresDataFragmentListener = (RefreshDataFragmentListener) context;
        }
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 主页用 hide/show 切换标签页 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a load; hiding does nothing.
        if (!hidden) {
            lazyLoad();
        }
    }

    /** 页面被显示时调用 */
    protected void lazyLoad() {
    }

    /** 刷新本页，并可通过 refresDataFragmentListener 通知其他页 */
    public void loadRefreshData() {
    }

    /** 刷新本页，不通知其他页 */
    public void loadRefreshDataInother() {
    }

    /**
     * Empty by default like the other hooks, so only subclasses that override it react to this
     * request.
     */
    public void homeRefreshData(boolean isRefresh) {
    }

    /**
     * @func：取私有xml里的值
     * @params:fileName:文件名;key:key名;defaultVal:默认值
     */
    public String getPrivateXml(String fileName, String key, String defaultVal) {
        // Returns defaultVal on any failure, for example when the fragment is detached and
        // getActivity() is null.
        String s = defaultVal;
        try {
            SharedPreferences sp = getActivity().getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
            s = sp.getString(key, defaultVal);
        } catch (Exception e) {

        }
        return s;
    }

    /** 等待框，调用方在任务结束时关闭 dialogFrag */
    public void createFragDialog(String msg) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout,
                null);
        LinearLayout dialogLL = (LinearLayout) view;
        TextView tv_msg = (TextView) dialogLL.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // Each call replaces dialogFrag, so only the most recently opened dialog can still be
        // dismissed through the field.
        dialogFrag = new Dialog(getActivity(), R.style.dialog_mass);
        Window win = dialogFrag.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Wrap-content on both axes sizes the window to the message instead of the style's default
        // window size.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        dialogFrag.setContentView(dialogLL);
        dialogFrag.show();
    }

    /** 标签页请求主页刷新：type 为标签页下标，-1、-2 打开摇一摇弹层 */
    public interface RefreshDataFragmentListener {
        void RefreshDataFragment(int type);
    }

    /** 请求主页刷新底部角标：0 日程未结束数，1 我的动态数 */
    public interface RefreshHomeCountListener {
        void RefreshHomeCount(int type);
    }
}
