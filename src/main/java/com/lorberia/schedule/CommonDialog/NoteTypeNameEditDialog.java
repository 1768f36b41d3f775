/*
 * Collects a new name in a bottom dialog with the keyboard up, and commits it when the user
 * presses enter or touches outside the window. save() is the only path that writes. It rejects
 * empty text with a toast. Otherwise it hides the keyboard, updates the row chosen by `type`,
 * reports the name through CallBack and dismisses. An outside touch is turned into a save attempt
 * instead of the usual cancel.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.my160920.widget.EditTextC;
import com.lorberia.schedule.utils.SharedPrefUtil;

/**
 * Bottom input dialog that renames the type with `id`. Type 1 targets note types, type 2 the list
 * whose titleId is `id` (清单行菜单的重命名); any other value targets calendar types. `setCallBack`
 * must be called before a save can happen.
 */
public class NoteTypeNameEditDialog extends Dialog {
    CallBack callBack;
    Context context;
    WindowManager windowManager;
    View view;
    EditTextC editTextC;
    InputMethodManager imm;
    String name;
    String id;
    SharedPrefUtil sharedPrefUtil = null;
    int type=0;
    /**
     * `content` must be non-null: it pre-fills the field, and setSelection(content.length()) puts
     * the cursor after the last character. The keyboard is requested twice, through the window's
     * soft input mode and through showSoftInput.
     */
    public NoteTypeNameEditDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager,String id,String content,int  type) {
        super(context, themeResId);
        this.context=context;
        this.windowManager=windowManager;
        this.name=content;
        this.id=id;
        this.type=type;
        this.setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_notetype_name_edit,null);
        this.setContentView(view);
        imm = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editTextC=(EditTextC) view.findViewById(R.id.notetypename_et);
        editTextC.setText(content);
        editTextC.setSelection(content.length());
        editTextC.setEdittextCoutomListener(new EditTextC.EdittextCoutomListener(){
            @Override
            public void textchange(int length, boolean isnotempty) {

            }

            @Override
            public void enter(int length, String content) {
                // Pressing enter commits. The textchange and delete events are ignored.
                save();
            }

            @Override
            public void delete(int length, String mcontent) {

            }
        });
        imm.showSoftInput(editTextC,0);
    }

    void  save(){
     // Only an exactly empty string is rejected. The text is not trimmed, so a name made of spaces
     // is saved.
     if (editTextC.getText().toString().isEmpty()){
         Toast.makeText(context,"分类名称不能为空",Toast.LENGTH_SHORT).show();
     }else{
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

         if(type ==1){
             App.getDBcApplication().updateNoteTypeName(id,editTextC.getText().toString());
         }else if(type ==2){
             // Reads userId from userFile, defaulting to "0". Both list calls then use the same id
             // and uid: one writes the new title, the other sets the title flag to "0".
             String uid=new SharedPrefUtil(context,"userFile").getString(context,"userFile","userId","0");
             App.getDBcApplication().updateNoteTitle(id,uid,editTextC.getText().toString(),false);
             App.getDBcApplication().updateNoteIsTitle(id,uid,"0");
         }else{
             App.getDBcApplication().updateCalenderTypeName(id,editTextC.getText().toString());
         }
         // Runs only after the database write, so the caller sees the name that was stored.
         callBack.updateTypeName( editTextC.getText().toString());
         dismiss();
     }

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false without calling super, which skips Dialog's built-in cancel on an outside
        // touch. With empty text the dialog therefore stays open and shows the toast instead of
        // closing.
        if (isOutOfBounds(getContext(), event)) {

            save();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the decor view, and the touch slop widens the bounds on
     * each side. With a slop of 16 and a width of 1080, x from -16 to 1096 counts as inside, while
     * 1100 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {

        final int x = (int) event.getX();

        final int y = (int) event.getY();

        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = getWindow().getDecorView();

        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))

                || (y > (decorView.getHeight() + slop));

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        WindowManager.LayoutParams layoutParams= window.getAttributes();
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL
        );
        // Uses the full display width, unlike the menu dialog's 30-pixel inset.
        layoutParams.width=windowManager.getDefaultDisplay().getWidth();
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
    public  interface  CallBack{
        void updateTypeName(String content);
    }

    public  CallBack getCallBack() {
        return callBack;
    }

    public  void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
