/*
 * Builds a two-page menu dialog for a note editor that is anchored to the bottom of the screen,
 * where tapping an entry usually forwards to the registered CallBack and then closes the dialog.
 * The constructor inflates both pages and sets the title and image labels from the flags it
 * receives. It also wires each button and gives the pages to a ViewPager, whose page listener
 * swaps the indicator dots. The two copy entries first read a flag from the "userFile" preferences
 * and show a registration prompt instead when the flag is not "-1". The calendar entry opens a
 * RiLiDialog and, once a date is picked, writes a schedule row plus one note-detail row per
 * existing item, then broadcasts a refresh. setCallBack must be called before any entry other than
 * the calendar one is tapped, because those handlers dereference callBack directly.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.activity.PhoneCodeLoginActivity;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.CalenderNoteBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.MyViewPager;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteEditRightMenuDialog extends Dialog {
    /**
     * Read in onCreate for the display width and passed on to the RiLiDialog opened by the
     * calendar entry.
     */
    WindowManager windowManager;
    Context context;
    /**
     * Stays null until setCallBack; no click handler checks it before calling.
     */
    CallBack callBack;
    /**
     * The first-page labels whose wording depends on istitle and isimage.
     */
    TextView title;
    TextView image;

    /**
     * The four strings userid, maxTitleId, titles and imgPath are used only by the calendar entry,
     * which parses userid with Integer.valueOf, so userid must hold a decimal integer for that
     * entry to work.
     */
    public NoteEditRightMenuDialog(@NonNull Context context, @StyleRes int themeResId, final WindowManager windowManager, final boolean istitle, final boolean isimage, final String userid, final String maxTitleId, final String titles, final String imgPath) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        // The field initializer sharedPrefUtil = null runs right after super, before this body, so
        // this assignment is the value the copy handlers later see.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note_edit_right_menu, null);
        setContentView(view);
        List<View> views = new ArrayList<>();
        MyViewPager viewPager = view.findViewById(R.id.viewpager_detail);
        // item1 holds the title, image, share, copy, save-image and calendar entries, and item2
        // holds add_daiban, add_richeng and set, so a change to the layouts must keep each id on
        // the page it is looked up from.
        final View item1 = LayoutInflater.from(context).inflate(R.layout.dialog_noteedit_detail_item1, null);
        final View item2 = LayoutInflater.from(context).inflate(R.layout.dialog_noteedit_detail_item2, null);
        title = item1.findViewById(R.id.addtitle);
        image = item1.findViewById(R.id.addimage);
        // The label offers the action that reverses the current state: when istitle is true it
        // shows the cancel wording, otherwise the insert wording.
        if (istitle) {
            title.setText("取消标题");
        } else {
            title.setText("插入标题");
        }
        if (isimage) {
            image.setText("取消图片");
        } else {
            image.setText("插入图片");
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flag as it was when the dialog was built, not an inverted value, so
                // the receiver decides whether to add or remove the title.
                callBack.title(istitle);
                dismiss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the title entry, the unchanged isimage flag goes back to the receiver.
                callBack.image(isimage);
                dismiss();
            }
        });
        item1.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.shareweixin();
                dismiss();
            }
        });
        item1.findViewById(R.id.lianxiren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.shareapp();
                dismiss();
            }
        });
        item2.findViewById(R.id.add_daiban).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.add_daiban();
                dismiss();
            }
        });
        item2.findViewById(R.id.add_richeng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.add_richeng();
                dismiss();
            }
        });
        item1.findViewById(R.id.sendnote_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sendnote_url();
                dismiss();
            }
        });
        item1.findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.saveimage();
                dismiss();
            }
        });
        item2.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.set();
                dismiss();
            }
        });
        item1.findViewById(R.id.copyall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying proceeds only when the stored "isnewyouke" value is exactly "-1"; a
                // missing key reads as the default "0" and leads to the registration prompt.
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    callBack.copyall();
                } else {
                    VipDailog();
                }
                // The menu closes in both branches; the prompt is a separate AlertDialog, so it
                // stays on screen after this dismiss.
                dismiss();
            }
        });
        item1.findViewById(R.id.copyallstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
                    callBack.copyllstyle();
                } else {
                    VipDailog();
                }
                dismiss();
            }
        });
        item1.findViewById(R.id.faxian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sharefaxian();
                dismiss();
            }
        });
        item1.findViewById(R.id.new_calender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the date picker opens, and the picker reuses this
                // dialog's theme and window manager; its callback is attached right after show,
                // before any date can be chosen.
                dismiss();
                RiLiDialog riLiDialog = new RiLiDialog(context, themeResId, windowManager);
                riLiDialog.show();
                riLiDialog.setCallBack(new RiLiDialog.CallBack() {
                    @Override
                    public void selectDate(String date) {
                        // Reads the existing detail items of the note identified by maxTitleId
                        // before anything is written, so the copies below come from the note's
                        // state at this point.
                        List<NoteTitleDetailBean.ListBean> listbeans = App.getDBcApplication().getTitleNoteDetailData(userid, maxTitleId, false);
                        // Writes the schedule row on the chosen date at a fixed 23:59 and links it
                        // to the note through maxTitleId; an empty title is replaced by a fixed
                        // fallback text, and the same fallback is used for each detail row.
                        App.getDBcApplication().insertScheduleData(1, titles.isEmpty()?"无标题":titles, date, "23:59", 1, 0, 0, 1, 0, 0, 0, date + " 23:59", "", 2, maxTitleId, "0", 0, "", "", 0, 0, 0, "完成任务", "g_88", "", 0, 0, 0, "", "", 0, 0, 0);
                        // One calendar note-detail row is saved per item read above; an empty list
                        // still leaves the schedule row, the broadcast and the toast.
                        for (NoteTitleDetailBean.ListBean bean : listbeans) {
                            CalenderNoteBean.PageBean.ItemsBean itemsBean = new CalenderNoteBean.PageBean.ItemsBean();
                            itemsBean.titleId = maxTitleId;
                            itemsBean.uid = Integer.valueOf(userid);
                            // Takes one less than what getCalenderMinId returns at this moment; it
                            // is re-read on every pass, after the previous row was saved.
                            itemsBean.id = App.getDBcApplication().getCalenderMinId() - 1;
                            itemsBean.style = bean.style;
                            // changeTime and createTime come from two separate DateUtil.nowTime
                            // calls.
                            itemsBean.changeTime = DateUtil.nowTime();
                            itemsBean.createTime = DateUtil.nowTime();
                            itemsBean.ltype = bean.lType;
                            itemsBean.orderId = bean.orderId;
                            itemsBean.endstate = bean.endstate;
                            itemsBean.remark = "";
                            itemsBean.contents = bean.contents;
                            itemsBean.titles = titles.isEmpty()?"无标题":titles;
                            itemsBean.imgPath = imgPath;
                            itemsBean.imgUrl = "";
                            itemsBean.cpath = "";
                            itemsBean.curl = "";
                            itemsBean.sdesc = "";
                            itemsBean.nums = "";
                            // Keeps the source item's id as text so the saved row can be traced
                            // back to the item it was copied from.
                            itemsBean.localIds = bean.id+"";
                            itemsBean.shareUrl = "";
                            itemsBean.remark1 = "";
                            itemsBean.remark2 = "";
                            itemsBean.remark3 = "";
                            itemsBean.remark4 = "";
                            itemsBean.remark5 = "";
                            itemsBean.remark6 = "";
                            App.getDBcApplication().saveCalederNoteDetailData(itemsBean);
                        }
                        // Receivers registered for this action can read the data, index and what
                        // extras; the broadcast is sent only after every row is saved.
                        Intent intent = new Intent("com.lcf.android.shuaxin");
                        intent.putExtra("data", "success");
                        intent.putExtra("index", 1);
                        intent.putExtra("what", 2);
                        context.sendBroadcast(intent);
                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        views.add(item1);
        views.add(item2);
        // Page order follows the list order, so page index 0 is item1 and index 1 is item2, which
        // the indicator listener below relies on.
        ViewAdapter adapter = new ViewAdapter(views);
        //绑定适配器
        viewPager.setAdapter(adapter);
        final ImageView yd1 = view.findViewById(R.id.yd1);
        final ImageView yd2 = view.findViewById(R.id.yd2);
        // The first two callbacks are empty; only page selection changes the indicator.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Both dots are reset to the yd1 drawable first, then only the selected page's dot
                // gets yd2, so exactly one dot is highlighted for page 0 or 1.
                yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd1));
                if (i == 0) {
                    yd1.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
                if (i == 1) {
                    yd2.setBackground(context.getResources().getDrawable(R.drawable.calender_new_detail_yd2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Shows a prompt telling the user the feature is for registered users, with a register button
     * and an ignore button.
     */
    private void VipDailog() {
        final AlertDialog builder = new AlertDialog.Builder(context).create();
        // The custom layout is set after show, so it replaces the content AlertDialog builds while
        // being shown instead of being overwritten by it.
        builder.show();
        final Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.92 makes the whole prompt window slightly see-through.
        lp.alpha = 0.92f;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_alter);
        TextView sure = window.findViewById(R.id.delete_ok);
        sure.setText("注册");
        sure.setTextColor(Color.RED);
        // Opens PhoneCodeLoginActivity with type 1 and login true; this button does not dismiss
        // the prompt.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhoneCodeLoginActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("login", true);
                context.startActivity(intent);
            }
        });
        TextView cannl = window.findViewById(R.id.cancle_tv);
        cannl.setText("忽略");
        cannl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView title = window.findViewById(R.id.delete_title_tv);
        title.setText("该功能是正式用户功能\n请注册正式用户");
    }

    /**
     * Declared after the constructor but initialised before its body runs, as explained where the
     * constructor assigns it.
     */
    SharedPrefUtil sharedPrefUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The window spans the display width minus 30 pixels and is centred at the bottom, e.g. a
        // 1080-pixel-wide display gives 1050; the height wraps the content.
        lp.width = windowManager.getDefaultDisplay().getWidth() - 30;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * title and image receive the flags given to the constructor; the other methods take no
     * arguments, and copyall and copyllstyle are called only for users whose stored flag is "-1".
     */
    public interface CallBack {
        void sharefaxian();

        void sendnote_url();

        void add_daiban();

        void add_richeng();

        void saveimage();

        void set();

        void shareweixin();

        void shareapp();

        void copyall();

        void copyllstyle();

        void title(boolean istitle);

        void image(boolean isimage);
    }

    /**
     * viewpager适配器
     */
    class ViewAdapter extends PagerAdapter {
        /**
         * Holds the page views in display order; the adapter adds them to the container as-is.
         */
        private List<View> viewList;

        public ViewAdapter(List<View> lists) {
            viewList = lists;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is what isViewFromObject compares by
            // identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

}
