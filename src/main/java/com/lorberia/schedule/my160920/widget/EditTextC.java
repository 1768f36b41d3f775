/*
 * An edit field that acts as one item, at position index, in a list of fields managed by its
 * owner, and turns keys and pastes into list operations through EdittextCoutomListener. Enter
 * splits the text at the cursor and hands the tail to the next item. Delete pressed at the very
 * start reports the text, and a multi-line paste becomes one call per extra line. onKeyDown
 * records state that onKeyUp then acts on, and focus changes report whether the field is active or
 * still holds text.
 */
package com.lorberia.schedule.my160920.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class EditTextC extends AppCompatEditText {
    private Context context;
    /**
     * When set, extra pasted lines are numbered from index itself instead of index + 1.
     */
    private boolean isTitle = false;
    private int index = 0;//当前编辑第几个
    /**
     * Cursor position captured on Delete key-down, before the character is removed, for onKeyUp to
     * test.
     */
    private int mSelectionStartBeforeDelete;

    public void setEditTitle(){
        isTitle = true;
    }

    public void setIndex (int i){
        index = i;
    }

    public int getIndex(){
        return index;
    }

    public EditTextC(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextC(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EditTextC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Converts the touch point into text-content coordinates (minus padding, plus scroll)
            // so the layout can map it to a line and character offset, placing the cursor there
            // before the default touch handling runs.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            Selection.setSelection(getText(), off);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // With a listener attached, Enter is reported as unhandled and super is skipped,
                // so no newline is inserted; the split happens in onKeyUp instead.
                if(edittextCoutomListener != null){
                    return false;
                }
                break;
            case KeyEvent.KEYCODE_DEL:

                // Read here because by key-up the deletion has already happened: deleting the only
                // character before the cursor also leaves the cursor at 0, so only this value
                // tells the two cases apart.
                mSelectionStartBeforeDelete = this.getSelectionStart();

                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        if (id == android.R.id.paste) {

            // A selection can run backwards, so the smaller end is the insertion point and the
            // larger end closes the replaced range.
            int start = Math.min(getSelectionStart(), getSelectionEnd());
            int end = Math.max(getSelectionStart(), getSelectionEnd());

            String testing = "";

            if(!getText().toString().isEmpty()){
                testing = getText().toString().substring(end,getText().toString().length());
            }


            // Get data from clipboard
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            CharSequence clipText = (clip == null || clip.getItemCount() == 0) ? null : clip.getItemAt(0).getText();
            String pasteData = clipText == null ? "" : clipText.toString();

            if(!pasteData.isEmpty()){

                String[] s = pasteData.split("\n");

                if(!testing.isEmpty()){
                    s[s.length-1]+=testing;
                }

                if(s.length>1){

                    setText(getText().toString().substring(0,start) + s[0]);

                    int indexk = index;

                    // Example for index 2, text "xy" with the cursor at the end, pasting
                    // "a\nb\nc": this field becomes "xya", then enter(3,"b") and enter(4,"c") are
                    // called; with isTitle set, the calls are enter(2,"b") and enter(3,"c"). Empty
                    // lines are skipped and do not advance the index.
                    for (int i = 1;i < s.length;i++){
                        if(!s[i].isEmpty()){
                            if(isTitle){
                                edittextCoutomListener.enter(indexk,s[i]);
                                indexk++;
                            }else {
                                indexk++;
                                edittextCoutomListener.enter(indexk,s[i]);
                            }
                        }
                    }
                }else {

                    String frontStr = getText().toString().substring(0,start);

                    String stringdata = getText().toString().substring(end,getText().toString().length());

                    setText(frontStr + s[0] + stringdata);
                }

            }

            // The cursor ends at the end of the text, and returning true keeps the default paste
            // from also running.
            setSelection(getText().toString().length());

            return true;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (edittextCoutomListener != null) {

                    // Example: "hello|world" at index 0 keeps "hello" and calls enter(1,"world");
                    // with the cursor at the end, the tail passed on is "".
                    int start = getSelectionStart();
                    CharSequence charSequence = getText().subSequence(start,length());

                    setText(getText().subSequence(0,start));

                    edittextCoutomListener.enter(index + 1,charSequence.toString());

                }
                break;
            case KeyEvent.KEYCODE_DEL:

                if(edittextCoutomListener != null){
                    // Only a Delete pressed with the cursor at the start reports the field's
                    // remaining text together with its index.
                    if(mSelectionStartBeforeDelete == 0){
                        edittextCoutomListener.delete(index,getText().toString());
                    }
                }
                break;
        }


        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if(edittextCoutomListener != null){
            // Reports true while the field is focused or holds text, and false only when it loses
            // focus while empty.
            if (focused || !TextUtils.isEmpty(getText())){
                edittextCoutomListener.textchange(index,true);
            }else {
                edittextCoutomListener.textchange(index,false);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    EdittextCoutomListener edittextCoutomListener;

    public void setEdittextCoutomListener(EdittextCoutomListener edittextCoutomListener) {
        this.edittextCoutomListener = edittextCoutomListener;
    }

    public interface EdittextCoutomListener {

        void enter(int index,String textv);

        void delete(int index,String text);

        void textchange(int index,boolean b);

    }

}
