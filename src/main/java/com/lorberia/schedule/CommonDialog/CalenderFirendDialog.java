/*
 * Bottom-anchored, full-width dialog that inflates the friend-forwarding layout and keeps the
 * schedule bean handed to the constructor. onCreate sets up the window and then loads the current
 * user's ID and name from the "userFile" preferences, which defaults them to empty strings. A host
 * can register a CallBack that takes a clock time and a type.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.FriendsSelectAdapter;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.FriendsBean;
import com.lorberia.schedule.bean.MySchBean;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalenderFirendDialog extends Dialog {

    @ViewResId(id = R.id.friends_lv)
    private ListView friends_lv;
    Context context;
    WindowManager windowManager;

    SharedPrefUtil sharedPrefUtil = null;
    String userId;
    String myName;
    App app;
    int ID;
    String path;
    String json;
    FriendsSelectAdapter adapter = null;
    List<FriendsBean> beansList = new ArrayList<FriendsBean>();
    FriendsBean friendsBean = null;
    MySchBean mySchBean = null;
    List<Map<String, String>> addList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> updateList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> deleteList = new ArrayList<Map<String, String>>();

    /**
     * Only inflates the layout and stores its arguments. Window sizing and preference reads wait
     * for onCreate, which runs when the dialog is first shown.
     */
    public CalenderFirendDialog(@NonNull Context context, @StyleRes int themeResId,
                                WindowManager windowManager, MySchBean mySchBean) {
        super(context, themeResId);

        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_zhuanfafirend, null);
        setContentView(view);
        this.mySchBean = mySchBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        // Keeps the keyboard hidden on open and pans the window instead of resizing it if the
        // keyboard appears later.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        // Uses the whole display width, unlike the edit dialogs that leave a 30-pixel margin.
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        // userId and myName stay null until the dialog is shown, and become empty strings if the
        // keys are missing.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        app = App.getDBcApplication();
        userId = sharedPrefUtil.getString(context,
                "userFile", "userId", "");//获取用户ID
        myName = sharedPrefUtil.getString(context,
                "userFile", "userName", "");
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * Reports a selected clock time as a double together with an integer type code.
         */
        void reminderEditTime(double selectClockTime, int type);
    }
}
