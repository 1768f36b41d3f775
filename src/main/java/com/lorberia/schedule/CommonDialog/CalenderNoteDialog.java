/*
 * Shows a bottom dialog where the user files a piece of text into a note: note categories appear
 * as groups that stay expanded, and each category's note titles appear as children. The
 * constructor reads the user id from the userFile preferences and writes default categories when
 * the database has none. It then calls loaddata, which builds parallel lists of categories and
 * title lists for NoteExpandListAdapter to render. Tapping the header's new-note view saves a
 * fresh title plus one detail holding content, broadcasts pullRecevier and dismisses. Tapping a
 * child adds content as a new detail of that title and dismisses. The title whose id equals
 * maxTitleId is left out of the list, and onCreate stretches the window to the screen width using
 * the WindowManager passed in.
 */
package com.lorberia.schedule.CommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalenderNoteDialog extends Dialog {
    Context context;
    WindowManager windowManager;
    String userID = "";
    /**
     * Text written into the contents field of every detail this dialog saves, whether by the
     * header button or by a child tap.
     */
    String content="";
    /**
     * Categories shown as groups; after loaddata its index i matches listList index i, and it is
     * the same list object the adapter reads.
     */
    List<NoteTypeBean.ListBean> listBeenType = new ArrayList<>();
    /**
     * One title list per shown category, kept parallel to listBeenType; loaddata clears and
     * refills this same object.
     */
    List<List<NoteTitleDetailBean.TDelListBean>> listList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    ExpandableListAdapter expandListAdapter;
    ExpandableListView expandableListView;
    View headView;
    /**
     * Held only for callers through getCallBack and setCallBack; no method of the dialog calls it.
     */
    CallBack callBack;
    /**
     * Title id hidden from every category list in loaddata; an empty string disables the filter,
     * and null would fail on isEmpty.
     */
    String maxTitleId;

    /**
     * The whole view is built and filled here rather than in onCreate, so the database is read
     * when the dialog is constructed; windowManager must be non-null because onCreate reads the
     * display width from it.
     */
    public CalenderNoteDialog( @NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String content, String maxTitleId) {
        super( context, themeResId);
        this.context=context;
        this.windowManager=windowManager;
        this.content=content;
        this.maxTitleId=maxTitleId;
        this.setCanceledOnTouchOutside( true );
        View view = LayoutInflater.from( this.context ).inflate( R.layout.dialog_note, null );
        this.setContentView( view);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_list);
        // No expand arrow is drawn, since the groups are never collapsed.
        expandableListView.setGroupIndicator(null);
        // Consuming every group click stops the list from toggling a group, so the expandGroup
        // calls in loaddata keep every category open.
        expandableListView.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//设置了return true所以不会自动展开项
            }
        } );
        //设置headerView
        headView = LayoutInflater.from( this.context ).inflate( R.layout.add_note_header, null );
        // Header and footer are attached before loaddata calls setAdapter, so the list shows them
        // from the first layout.
        expandableListView.addHeaderView( headView );
        //设置footerView
        View footerView = LayoutInflater.from( this.context ).inflate( R.layout.emptry_foolterview_white, null );
        expandableListView.addFooterView( footerView );
         //初始化数据
        sharedPrefUtil = new SharedPrefUtil( this.context, "userFile" );
        // Falls back to "0" when no user is stored; userID is later parsed with Integer.valueOf,
        // so a stored value must be numeric or saving throws NumberFormatException.
        userID = sharedPrefUtil.getString( this.context, "userFile", "userId", "0" );
        //遍历获取全部分类
        listBeenType = App.getDBcApplication().getAllNoteTypeData( userID, false );
        // On an empty table the seven default categories are written; listBeenType is not re-read
        // here, so the size check below still sees the empty list, and loaddata picks up the new
        // rows.
        if (listBeenType.size() == 0)
        {
            createNoteType();
        }
        if (listBeenType.size() > 1)
        {
            // With two or more categories, a category with localId 0 is written again unless the
            // first two rows have localIds -1 and 0 in that order; for example, localIds [0,1,...]
            // pass the first test (0 != -1) and trigger the insert.
            if (listBeenType.get( 0 ).localId != -1 || listBeenType.get( 1 ).localId != 0)
             noteTypeBean( 0, "备忘录", 0, 0 );
        }
        loaddata();
        headView.findViewById(R.id.new_note ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交新建到数据库
                String titleId = DateUtil.nowTime1();
                NoteTitleDetailBean.TDelListBean tDelListBean = new NoteTitleDetailBean.TDelListBean();
                tDelListBean.titleId = titleId;
                tDelListBean.uid = Integer.valueOf( userID );
                // The local row id is one below the value getTiMinId returns, so each new title
                // row gets a lower id than the current minimum.
                tDelListBean.id = App.getDBcApplication().getTiMinId() - 1;
                tDelListBean.styles = 1;
                tDelListBean.changeTime = DateUtil.nowTime();
                tDelListBean.createTime = DateUtil.nowTime();
                tDelListBean.localTimes = DateUtil.nowTime();
                tDelListBean.ltype = 0;
                tDelListBean.orderId = 0;
                tDelListBean.copys = "0";
                tDelListBean.filed = "0";
                tDelListBean.titles = "";
                tDelListBean.imgPath = "";
                tDelListBean.imgUrl = "";
                tDelListBean.nums = "";
                tDelListBean.shareUrl = "";
                tDelListBean.remark = "1";
                tDelListBean.remark1 = "0";
                tDelListBean.remark2 = "";
                tDelListBean.remark3 = "";
                tDelListBean.pname = "";
                tDelListBean.puid = 0;
                tDelListBean.states = 0;
                tDelListBean.sends = 0;
                tDelListBean.openState = 0;
                // The title row is saved first and then its state set to 1; the detail below
                // refers to it through the same titleId.
                App.getDBcApplication().saveNoteTitleData( tDelListBean );
                App.getDBcApplication().updateNoteTitleState( tDelListBean.titleId, userID, 1, false );
                NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
                listBean.titleId = titleId;
                listBean.uid = Integer.valueOf( userID );
                // Detail ids come from getMinId, a separate counter from the title ids above.
                listBean.id = App.getDBcApplication().getMinId() - 1;
                listBean.style = 1;
                listBean.changetime = DateUtil.nowTime();
                listBean.createTime = DateUtil.nowTime();
                listBean.lType = 0;
                listBean.orderId = 0;
                listBean.endstate = 0;
                listBean.remark = "";
                // The new note holds the dialog's text as its single detail, with orderId 0.
                listBean.contents = content;
                listBean.titles = "";
                listBean.imgPath = "";
                listBean.imgUrl = "";
                listBean.cpath = "";
                listBean.curl = "";
                listBean.nums = "";
                listBean.shareUrl = "";
                listBean.remark1 = "";
                listBean.remark2 = "";
                listBean.remark3 = "";
                listBean.remark4 = "";
                App.getDBcApplication().saveNoteDetailData( listBean );
                App.getDBcApplication().updateNoteTitleDetailState( listBean.titleId, listBean.id, userID, 1, false );
                Toast.makeText( context, "新建成功", Toast.LENGTH_SHORT ).show();
                //发送广播
                Intent intent = new Intent();
                // Other screens listening for the pullRecevier action can reload their note lists
                // after this insert.
                intent.setAction("pullRecevier");
                context.sendBroadcast(intent);
                // Closing right after the insert means the list is never redrawn with the new
                // title.
                dismiss();
            }
        } );
    }
    /**
     * 创建分类
     */
    private void createNoteType() {
        noteTypeBean( 0, "备忘录", 0, 0 );
        noteTypeBean( 1, "工作", 1, 1 );
        noteTypeBean( 2, "生活", 2, 2 );
        noteTypeBean( 3, "其他", 3, 3 );
        noteTypeBean( 4, "分类A", 4, 4 );
        noteTypeBean( 5, "分类B", 5, 5 );
        noteTypeBean( 6, "分类C", 6, 6 );
    }

    //加载数据
    public void loaddata() {
        //遍历获取全部分类
        listBeenType = App.getDBcApplication().getAllNoteTypeData( userID, false );
        // listBeenType is trimmed below, while listBeenTypes keeps the full read so the pruning
        // loop can work out how many rows were already removed.
        List<NoteTypeBean.ListBean> listBeenTypes = App.getDBcApplication().getAllNoteTypeData( userID, false );
        // Records every title list appended to listList, in the same order, including ones pruned
        // later; it is the unshifted reference for the pruning offsets.
        List<List<NoteTitleDetailBean.TDelListBean>> listList1 = new ArrayList<>();
        // The same value is passed as the second query argument for every category, including the
        // extra -1 query below.
        String tptls = "0";
        //遍历分类下的所有title
        listList.clear();
        for (NoteTypeBean.ListBean listBean : listBeenType) {
            List<NoteTitleDetailBean.TDelListBean> tDelListBeans = App.getDBcApplication().getFiledNoteTitlesTypeDataDialog( userID, tptls, listBean.localId + "" );
            // Newest first: localTimes strings are compared with compareTo, with the arguments
            // swapped to reverse the order, so the order depends on the timestamp strings sorting
            // lexically.
            Collections.sort( tDelListBeans, new Comparator<NoteTitleDetailBean.TDelListBean>() {
                @Override
                public int compare(NoteTitleDetailBean.TDelListBean tDelListBean, NoteTitleDetailBean.TDelListBean t1) {
                    return t1.localTimes.compareTo(tDelListBean.localTimes );//倒序
                }
            } );
            // Removing inside a for-each is followed at once by break; continuing to iterate the
            // modified list would throw ConcurrentModificationException.
            if(!maxTitleId.isEmpty()){
                for (NoteTitleDetailBean.TDelListBean bean : tDelListBeans) {
                    if(bean.titleId.equals(maxTitleId)){
                        tDelListBeans.remove(bean);
                        break;
                    }
                }
            }
            // Titles of the localId -1 category do not get their own group: if a group already
            // exists they are appended to group 0; otherwise the whole list becomes the first
            // group, and break stops the loop after that single add.
            if(listBean.localId ==-1){
                //localId为-1的笔记归入第一组
                if(tDelListBeans.size()>0){
                    for (NoteTitleDetailBean.TDelListBean tDelListBean : tDelListBeans) {
                        if (listList.size()>0){
                            listList.get(0).add(tDelListBean);
                        }else {
                            listList.add(tDelListBeans);
                            listList1.add(tDelListBeans);
                            break;
                        }
                    }
                }

            }else{
                // Every other category adds its list even when empty; empty ones are pruned at the
                // end.
                listList.add(tDelListBeans);
                listList1.add(tDelListBeans);
            }
        }

        // When exactly six categories were read, the titles stored under category "-1" are queried
        // again and appended to group 0; this needs at least one group to exist already.
        if(listBeenType!=null&&listBeenType.size()==6){
            List<NoteTitleDetailBean.TDelListBean> tDelListBeans = App.getDBcApplication().getFiledNoteTitlesTypeDataDialog( userID, tptls, "-1");
            Collections.sort( tDelListBeans, new Comparator<NoteTitleDetailBean.TDelListBean>() {
                @Override
                public int compare(NoteTitleDetailBean.TDelListBean tDelListBean, NoteTitleDetailBean.TDelListBean t1) {
                    return t1.localTimes.compareTo(tDelListBean.localTimes );//倒序
                }
            } );
            if(tDelListBeans.size()>0){
                for (NoteTitleDetailBean.TDelListBean tDelListBean : tDelListBeans) {
                    listList.get( 0 ).add( tDelListBean );
                }
            }
        }
        //移除localId为-1的分类
        for (NoteTypeBean.ListBean listBean : listBeenTypes) {
            if(listBean.localId ==-1){
                listBeenTypes.remove( listBean );
                break;
            }
        }
        for (NoteTypeBean.ListBean listBean : listBeenType) {
            if(listBean.localId ==-1){
                listBeenType.remove( listBean );
                break;
            }
        }
        // Prunes categories whose title list is empty; the index is shifted by the number already
        // removed. For three categories with lists [x],[],[]: at i=1 the offset is 0, so index 1
        // is removed; at i=2 the offset is 1, so index 1 is removed again, leaving one group.
        for (int i = 0; i <listBeenTypes.size() ; i++) {
            if (listList1.size()>0){
                if (listList1.get( i ).size() == 0) {
                    listBeenType.remove( i - (listBeenTypes.size() - listBeenType.size()));
                    listList.remove( i - (listList1.size()- listList.size()) );
                }
            }
        }
        //添加适配器
        expandListAdapter = new NoteExpandListAdapter( context, listBeenType, listList );
        expandableListView.setAdapter( expandListAdapter );
        // Every group is expanded, and because group clicks are consumed it stays that way.
        for (int i = 0; i < listBeenType.size(); i++) {
            expandableListView.expandGroup( i );
        }
    }

    /**
     * Renders categories as group rows and their titles as child rows, reading both straight from
     * the dialog's lists by position.
     */
    class NoteExpandListAdapter extends BaseExpandableListAdapter {
        LayoutInflater layoutInflater;
        Context context;
        List<NoteTypeBean.ListBean> listList = new ArrayList<NoteTypeBean.ListBean>();
        List<List<NoteTitleDetailBean.TDelListBean>> tdellist = new ArrayList<List<NoteTitleDetailBean.TDelListBean>>();

        /**
         * The fresh lists are cleared and then replaced by the caller's, so the adapter works on
         * the same list objects the dialog fills.
         */
        public NoteExpandListAdapter(Context context, List<NoteTypeBean.ListBean> listList, List<List<NoteTitleDetailBean.TDelListBean>> tdellist) {
            this.listList.clear();
            this.tdellist.clear();
            this.context = context;
            this.listList = listList;
            this.tdellist = tdellist;
            layoutInflater = LayoutInflater.from( context );
        }

        @Override
        public int getGroupCount() {
            return listList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Guards against an empty category list; otherwise it needs one title list per group
            // index.
            return listList.size() == 0 ? 0 : tdellist.get( i ).size();
        }

        @Override
        public Object getGroup(int i) {
            // Rows are read by position inside the view methods, so no group or child objects or
            // ids are supplied; with hasStableIds false the list does not rely on them.
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            GroupViewHolder gholder = null;
            if (view == null) {
                gholder = new GroupViewHolder();
                view = layoutInflater.inflate( R.layout.note_group_item, parent, false );
                gholder.name = (TextView) view.findViewById( R.id.name );
                gholder.typeimg = (ImageView) view.findViewById( R.id.typeimg );
                gholder.copy = (TextView) view.findViewById( R.id.copy );
                gholder.more = (ImageView) view.findViewById( R.id.more );
                gholder.emty=view.findViewById( R.id.emty );
                view.setTag( gholder );
            } else {
                gholder = (GroupViewHolder) view.getTag();
            }
            // This dialog only picks a note, so the copy and more controls are always hidden.
            gholder.copy.setVisibility( View.GONE );
            gholder.more.setVisibility( View.GONE );
            //往组里传数据
            if (tdellist == null || tdellist.size() <= 0) {
                gholder.name.setText( listList.get( groupPosition ).content + "(0)" );
            } else {
                // For the first and last groups a null titleId on the first child is treated as an
                // empty group and shown as "(0)"; this reads child 0, so those groups must not be
                // empty.
                if (groupPosition == listList.size() - 1 || groupPosition == 0) {
                    if (tdellist.get( groupPosition ).get( 0 ).titleId == null) {
                        gholder.name.setText( listList.get( groupPosition ).content + "(0)" );
                    } else {
                        gholder.name.setText( listList.get( groupPosition ).content + (tdellist.size() == 0 ? "(0)" : "(" + tdellist.get( groupPosition ).size() + ")") );
                    }
                } else {
                    gholder.name.setText( listList.get( groupPosition ).content + (tdellist.size() == 0 ? "(0)" : "(" + tdellist.get( groupPosition ).size() + ")") );
                }
            }
            // styleId 3 to 6 share one icon; a value outside 0 to 7 matches no case and leaves
            // whatever background the recycled view had.
            switch (listList.get( groupPosition ).styleId) {
                case 0:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_beiwanglu );
                    break;
                case 1:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_gongzuo );
                    break;
                case 2:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_shenghuo );
                    break;
                case 3:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_fenlei );
                    break;
                case 4:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_fenlei );
                    break;
                case 5:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_fenlei );
                    break;
                case 6:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_fenlei );
                    break;
                case 7:
                    gholder.typeimg.setBackgroundResource( R.mipmap.icon_shoudao );
                    break;
            }
            gholder.emty.setBackgroundColor( Color.WHITE );
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (view == null) {
                holder = new ChildViewHolder();
                view = layoutInflater.inflate( R.layout.note_list_item, parent, false );
                holder.title = (TextView) view.findViewById( R.id.title );
                holder.ll = (LinearLayout) view.findViewById( R.id.ll );
                view.setTag( holder );
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            holder.ll.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title's existing details are counted so the new detail gets orderId
                    // count+1 and sorts after them; for a title with four details, orderId becomes
                    // 5.
                    List<NoteTitleDetailBean.ListBean> listBeans = App.getDBcApplication().getTitleNoteDetailData( userID, tdellist.get( groupPosition ).get( childPosition ).titleId, false );
                    NoteTitleDetailBean.ListBean listBean = new NoteTitleDetailBean.ListBean();
                    listBean.titleId = tdellist.get( groupPosition ).get( childPosition ).titleId;
                    listBean.uid = Integer.valueOf( userID );
                    // A new detail id is taken one below getMinId, like the header's new note.
                    listBean.id = App.getDBcApplication().getMinId() - 1;
                    listBean.style = tdellist.get( groupPosition ).get( childPosition ).styles;
                    listBean.changetime = DateUtil.nowTime();
                    listBean.createTime = DateUtil.nowTime();
                    listBean.lType = tdellist.get( groupPosition ).get( childPosition ).ltype;
                    listBean.orderId = listBeans.size() + 1;
                    listBean.endstate = 0;
                    listBean.remark = "";
                    listBean.contents = content;
                    // Style, type and titles are copied from the tapped title so the added detail
                    // matches its note.
                    listBean.titles = tdellist.get( groupPosition ).get( childPosition ).titles;
                    listBean.imgPath = "";
                    listBean.imgUrl = "";
                    listBean.cpath = "";
                    listBean.curl = "";
                    listBean.nums = "";
                    listBean.shareUrl = "";
                    listBean.remark1 = "";
                    listBean.remark2 = "";
                    listBean.remark3 = "";
                    listBean.remark4 = "";
                    App.getDBcApplication().saveNoteDetailData( listBean );
                    App.getDBcApplication().updateNoteTitleDetailState( listBean.titleId, listBean.id, userID, 1, false );
                    Toast.makeText(context,"加入成功",Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            } );
            //往组里传数据
            if (tdellist.get( groupPosition ).size() > 0 && tdellist.get( groupPosition ).get( childPosition ).titleId != null) {
                List<NoteTitleDetailBean.ListBean> listBeans = App.getDBcApplication().getTitleNoteDetailData( tdellist.get( groupPosition ).get( childPosition ).uid + "", tdellist.get( groupPosition ).get( childPosition ).titleId, false );
                String titles;
                // A blank title falls back to the note's detail text, cut to its first 12
                // characters, or to a fixed no-title label when that text is empty.
                if (tdellist.get( groupPosition ).get( childPosition ).titles.equals( "" )) {
                    titles = App.getDBcApplication().getNoteTitleDetailContent( tdellist.get( groupPosition ).get( childPosition ).uid + "", tdellist.get( groupPosition ).get( childPosition ).titleId );
                    if (titles.isEmpty()) {
                        titles = "无标题";
                    } else {
                        if (titles.length() > 12) {
                            titles = titles.substring( 0, 12 );
                        }
                    }
                } else {
                    titles = tdellist.get( groupPosition ).get( childPosition ).titles;
                }
                // A title with no details shows only its name in black; both branches build the
                // same markup.
                if (listBeans.size() == 0) {
                    String addhtlm;
                    if (tdellist.get( groupPosition ).get( childPosition ).titleId.equals( "0" )) {
                        addhtlm = "<font color='#000000'>" + titles + "</>";
                    } else {
                        addhtlm = "<font color='#000000'>" + titles + "</>";
                    }
                    holder.title.setText( Html.fromHtml( addhtlm ) );
                } else {
                    // Style 0 shows finished over total, for example "name(2/5)" when two of five
                    // details count as finished.
                    if (tdellist.get( groupPosition ).get( childPosition ).styles == 0) {
                        int finishnum = App.getDBcApplication().getNoteDetailEndstateNums( tdellist.get( groupPosition ).get( childPosition ).titleId, tdellist.get( groupPosition ).get( childPosition ).uid + "" );
                        titles = "" + (listBeans.size() == 0 ? titles : titles + "(" + finishnum + "/" + listBeans.size() + ")");
                    } else if (tdellist.get( groupPosition ).get( childPosition ).styles == 4) {
                        // Style 4 shows two finished counts, queried with an extra argument of 1
                        // and 2, then the total, for example "name(1/2/6)".
                        int finish1 = App.getDBcApplication().getNoteDetailEndstateNums( tdellist.get( groupPosition ).get( childPosition ).titleId, tdellist.get( groupPosition ).get( childPosition ).uid + "", 1 );
                        int finish2 = App.getDBcApplication().getNoteDetailEndstateNums( tdellist.get( groupPosition ).get( childPosition ).titleId, tdellist.get( groupPosition ).get( childPosition ).uid + "", 2 );
                        titles = "" + (listBeans.size() == 0 ? titles : titles + "(" + finish1 + "/" + finish2 + "/" + listBeans.size() + ")");
                    } else {
                        // Inside this branch listBeans is never empty, so the bracketed count is
                        // always appended.
                        titles = "" + (listBeans.size() == 0 ? titles : titles + "(" + listBeans.size() + ")");
                    }

                    // setcolor relies on the bracketed count being present, since it greys the
                    // text from the first "(" to the end.
                    setcolor( titles, holder.title );
                }
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        /**
         * Caches one group row's views in its tag so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            TextView copy;
            View emty;
            TextView name;
            ImageView typeimg, more;
        }

        /**
         * Caches one child row's views in its tag; ll is the tap target that adds content to the
         * note.
         */
        class ChildViewHolder {
            TextView title;
            LinearLayout ll;
        }

        /**
         * 设置内容颜色
         *
         * @param str
         * @param title //直接传文本框过来
         */
        private void setcolor(String str, TextView title) {
            SpannableStringBuilder style = new SpannableStringBuilder( str );
            // Strings of length 0 or 1 skip straight to the grey span.
            if (str.length() > 1) {
                List<Integer> list = new ArrayList<Integer>();
                int n = 0;
                int num = hit( str, "#" );
                // At least two # marks are needed to form a pair.
                if (num > 1) {
                    if (num % 2 == 0) {

                        // 标记上关键字的位置
                        for (int i = 0; i < num; i++) {
                            if (i == 0) {
                                n = str.indexOf( "#" );
                            } else {
                                n = str.indexOf( "#", n + 1 );
                            }
                            list.add( n );
                        }
                        // Odd indexes close a pair, so spans run from list[i-1] to list[i]
                        // inclusive: positions [1,3,6,8] give spans 1 to 3 and 6 to 8.
                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0 && i % 2 != 0) {
                                style.setSpan( new ForegroundColorSpan( Color.BLACK ), list.get( i - 1 ),
                                        list.get( i ) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                            }
                        }
                        // indexOf("(") finds the first bracket, so a "(" inside the title itself
                        // would start the grey span early.
                        style.setSpan( new ForegroundColorSpan( Color.parseColor( "#aaaaaa" ) ), str.indexOf( "(" ), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        title.setText( style );
                    } else {
                        // 红色
                        // 标记上关键字的位置
                        for (int i = 0; i < num - 1; i++) {
                            if (i == 0) {
                                n = str.indexOf( "#" );
                            } else {
                                n = str.indexOf( "#", n + 1 );
                            }
                            list.add( n );
                        }
                        for (int i = 0; i < list.size(); i++) {
                            if (i > 0 && i % 2 != 0) {
                                style.setSpan( new ForegroundColorSpan( Color.RED ), list.get( i - 1 ),
                                        list.get( i ) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                            }
                        }
                        style.setSpan( new ForegroundColorSpan( Color.parseColor( "#aaaaaa" ) ), str.indexOf( "(" ), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                        title.setText( style );
                    }
                } else {
                    // With fewer than two # marks only the bracketed tail is greyed.
                    style.setSpan( new ForegroundColorSpan( Color.parseColor( "#aaaaaa" ) ), str.indexOf( "(" ), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                    title.setText( style );
                }
            } else {
                style.setSpan( new ForegroundColorSpan( Color.parseColor( "#aaaaaa" ) ), str.indexOf( "(" ), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                title.setText( style );
            }
        }

        /**
         * 计算特定字符串出现的次数
         */
        public int hit(String all, String key) {
            int hit = 0;
            // A key longer than the text cannot occur, so 0 is returned.
            if (all.length() < key.length()) {
                return hit;
            } else {
                char[] ch = all.toCharArray();
                for (int i = 0; i < all.length(); i++) {
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < key.length(); j++) {
                        sb.append( ch[i + j] );
                    }
                    if (sb.toString().equals( key )) {
                        hit++;
                    }
                }
                return hit;
            }
        }
    }
    //添加分类
    private void noteTypeBean(int id, String content, int orderId, int styleId) {
        //插入本地数据库分类
        NoteTypeBean.ListBean listBean = new NoteTypeBean.ListBean();
        listBean.id = 0;
        listBean.uid = Integer.valueOf( userID );
        listBean.content = content;
        // changeTime is stamped with the current date and time to the second.
        listBean.changeTime = DateUtil.formatDateTimeSs( new Date() );
        listBean.orderId = orderId;
        listBean.styleId = styleId;
        listBean.localId = id;
        listBean.remark = "";
        listBean.remark1 = "";
        App.getDBcApplication().saveNoteTypeData( listBean );
    }
    /**
     * Writes a default memo title with titleId "0" and id -1 and, when getNoteTitleBuyNote reports
     * none yet, a shopping list title with titleId "1" and id -2; it then reloads the list.
     */
    private void addDefaultNoteTitles() {
        NoteTitleDetailBean.TDelListBean tDelListBean = new NoteTitleDetailBean.TDelListBean();
        tDelListBean.titleId = "0";
        tDelListBean.uid = Integer.valueOf( userID );
        tDelListBean.id = -1;
        tDelListBean.styles = 1;
        tDelListBean.changeTime = DateUtil.nowTime();
        tDelListBean.createTime = DateUtil.nowTime();
        tDelListBean.localTimes = DateUtil.nowTime();
        tDelListBean.ltype = 0;
        tDelListBean.orderId = 0;
        tDelListBean.copys = "0";
        tDelListBean.filed = "0";
        tDelListBean.titles = "备忘录";
        tDelListBean.imgPath = "";
        tDelListBean.imgUrl = "";
        tDelListBean.nums = "";
        tDelListBean.shareUrl = "";
        tDelListBean.remark = "0";
        tDelListBean.remark1 = "0";
        tDelListBean.remark2 = "";
        tDelListBean.remark3 = "";
        tDelListBean.pname = "";
        tDelListBean.puid = 0;
        tDelListBean.states = 0;
        tDelListBean.sends = 0;
        tDelListBean.openState = 0;
        App.getDBcApplication().saveNoteTitleData( tDelListBean );
        App.getDBcApplication().updateNoteTitleState( tDelListBean.titleId, userID, 1, false );
        if (!App.getDBcApplication().getNoteTitleBuyNote( userID )) {
            //购物清单判断
            NoteTitleDetailBean.TDelListBean tDelListBean1 = new NoteTitleDetailBean.TDelListBean();
            tDelListBean1.titleId = "1";
            tDelListBean1.uid = Integer.valueOf( userID );
            tDelListBean1.id = -2;
            // Style 0 makes getChildView show this list's finished/total count.
            tDelListBean1.styles = 0;
            tDelListBean1.changeTime = DateUtil.nowTime();
            tDelListBean1.createTime = DateUtil.nowTime();
            tDelListBean1.localTimes = DateUtil.nowTime();
            tDelListBean1.ltype = 1;
            tDelListBean1.orderId = 0;
            tDelListBean1.copys = "1";
            tDelListBean1.filed = "0";
            tDelListBean1.titles = "我的购物清单";
            tDelListBean1.imgPath = "";
            tDelListBean1.imgUrl = "";
            tDelListBean1.nums = "";
            tDelListBean1.shareUrl = "";
            tDelListBean1.remark = "0";
            tDelListBean1.remark1 = "0";
            tDelListBean1.remark2 = "";
            tDelListBean1.remark3 = "";
            tDelListBean1.pname = "";
            tDelListBean1.puid = 0;
            tDelListBean1.states = 0;
            tDelListBean1.sends = 0;
            tDelListBean1.openState = 1;
            App.getDBcApplication().saveNoteTitleData( tDelListBean1 );
            App.getDBcApplication().updateNoteTitleState( tDelListBean1.titleId, userID, 1, false );
        }
        //重新获取全部title
        loaddata();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        Window window = getWindow();

        //设置软键盘不自动弹出
        window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置对话框底部居中显示
        //宽度设为屏幕宽度
        wl.width = windowManager.getDefaultDisplay().getWidth();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }
    public CallBack getCallBack() {
        return callBack;
    }

    /**
     * Only stores the callback; getCallBack returns it.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * The one method callers implement to receive reminderEditTime.
     */
    public interface CallBack {
        void reminderEditTime();
    }
}
