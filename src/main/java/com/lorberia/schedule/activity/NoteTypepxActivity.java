/*
 * Lets the user reorder and rename categories: note categories when the intent's "type" extra is
 * 1, calendar tags for any other value. init reads that type and the stored user id, then loadData
 * fills the DragSortListView with exactly one of two adapters; the other adapter field stays null,
 * so every handler branches on type the same way. Drags reorder the adapter's list in memory and
 * item clicks open a rename dialog that edits the same list. Saving writes each row's position as
 * its order, then, when online and a stored flag allows it, uploads note categories over HTTP or
 * starts UpdataTagService for tags.
 */
package com.lorberia.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.NoteTypeNameEditDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.adapter.NoteTypePXAdapter;
import com.lorberia.schedule.adapter.utils.CommonAdapter;
import com.lorberia.schedule.adapter.utils.ViewHolder;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.NoteTypeBean;
import com.lorberia.schedule.bean.TagCommandBean;
import com.lorberia.schedule.service.UpdataTagService;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类设置
 */
public class NoteTypepxActivity extends BaseActivity implements View.OnClickListener {
    @ViewResId(id = R.id.new_dtl_back)
    private LinearLayout new_dtl_back;
    @ViewResId(id = R.id.top_ll_right)
    private RelativeLayout top_ll_right;
    @ViewResId(id = R.id.tag_lv)
    private DragSortListView tag_lv;
    @ViewResId(id = R.id.myschedule_title)
    private TextView myschedule_title;

    Context context;
    App app = App.getDBcApplication();
    /**
     * Note categories shown when type is 1; replaced by a fresh query in loadData.
     */
    List<NoteTypeBean.ListBean> mList = new ArrayList<>();
    /**
     * Calendar tags shown for any other type.
     */
    List<TagCommandBean> list = new ArrayList<>();
    CalenderTypePXAdapter calenderTypePXAdapter;
    NoteTypePXAdapter adapter = null;
    SharedPrefUtil sharedPrefUtil = null;

    String userid;

    @Override
    protected void setListener() {
        new_dtl_back.setOnClickListener(this);
        top_ll_right.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.qdpx);
    }

    /**
     * 1 selects note categories; any other value, including the default 0, selects calendar tags.
     * It is read once in init and never changed afterwards.
     */
    int type = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        context = this;
        type = getIntent().getIntExtra("type", 0);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Falls back to an empty string when no user id is stored; note-category queries and
        // updates are keyed by this value.
        userid = sharedPrefUtil.getString(context, "userFile", "userId", "");

        tag_lv.setDropListener(onDrop);

        myschedule_title.setText("分类设置");
        loadData();
    }

    /*************************************************
     * 加载数据
     *********************************************/
    private void loadData() {
        // Note-category branch; the else branch builds the tag adapter instead.
        if (type == 1) {
            mList = app.getAllNoteTypeData(userid, false);
            for (NoteTypeBean.ListBean item : mList) {
                // Removes only the first item whose content is "备忘录", then breaks. Leaving the
                // for-each right after removing keeps the iterator from being advanced over the
                // modified list. The same pattern removes "收到的" below, so neither category appears
                // in the list.
                if (item.content.equals("备忘录")) {
                    mList.remove(item);
                    break;
                }
            }
            for (NoteTypeBean.ListBean item : mList) {
                if (item.content.equals("收到的")) {
                    mList.remove(item);
                    break;
                }
            }
            // The adapter wraps mList, and the click and save code read adapter.mlList, so
            // positions always refer to the currently dragged order.
            adapter = new NoteTypePXAdapter(context, mList, handler, R.layout.adapter_qdpx);
            tag_lv.setAdapter(adapter);
            tag_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Reads the adapter's list at click time, so after a drag the position
                    // resolves to the item now shown in that row.
                    List<NoteTypeBean.ListBean> mlList = adapter.mlList;
                    NoteTypeNameEditDialog dialog = new NoteTypeNameEditDialog(context, R.style.dialog_translucent, getWindowManager(),
                            mlList.get(position).localId + "", mlList.get(position).content, type);
                    dialog.show();
                    dialog.setCallBack(new NoteTypeNameEditDialog.CallBack() {
                        @Override
                        public void updateTypeName(String typeName) {
                            // Renames the row in place; the new name reaches storage only when the
                            // save button writes the list.
                            adapter.updateTypeName(typeName, position);
                        }
                    });
                }
            });
        } else {
            // Loads the tag list that this adapter then both displays and reorders.
            list = app.QueryTagData(11);
            calenderTypePXAdapter = new CalenderTypePXAdapter(context, list, handler, R.layout.adapter_qdpx);
            tag_lv.setAdapter(calenderTypePXAdapter);
            tag_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Uses the adapter's list so the clicked position matches the reordered rows.
                    List<TagCommandBean> mlList = calenderTypePXAdapter.list;
                    NoteTypeNameEditDialog dialog = new NoteTypeNameEditDialog(context, R.style.dialog_translucent, getWindowManager(),
                            mlList.get(position).ctgId, mlList.get(position).ctgText, type);
                    dialog.show();
                    dialog.setCallBack(new NoteTypeNameEditDialog.CallBack() {
                        @Override
                        public void updateTypeName(String typeName) {
                            // Writes the new name into the tag at that position and redraws; it is
                            // persisted on save like the order.
                            calenderTypePXAdapter.updateTypeName(typeName, position);
                        }
                    });
                }
            });
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    /*****************************
     * 拖动监听
     ******************************/
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop where from equals to means the row went back to its place and needs no
            // change. Example: in [A,B,C], dragging 0 to 2 removes A to give [B,C], then inserts
            // at 2 to give [B,C,A].
            if (from != to) {
                // Only the adapter matching type is non-null, so the branch must follow the same
                // type test as loadData.
                if (type == 1) {
                    NoteTypeBean.ListBean item = adapter.getItem(from);
                    adapter.remove(item);
                    adapter.insert(item, to);
                    adapter.notifyDataSetChanged();
                } else {
                    TagCommandBean item = calenderTypePXAdapter.getItem(from);
                    calenderTypePXAdapter.remove(item);
                    calenderTypePXAdapter.insert(item, to);
                    calenderTypePXAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.new_dtl_back:
                finish();
                break;
            //保存
            case R.id.top_ll_right:
                // Order numbers start at 1 and rise by one per row in the displayed list, so
                // [B,C,A] is saved as B=1, C=2, A=3.
                if (type == 1) {
                    int orderId = 1;
                    for (NoteTypeBean.ListBean listBean : adapter.mlList) {
                        int state = 0;
                        // A stored state of 0 becomes 2; any other stored state becomes 1. The
                        // same mapping is used for tags below.
                        if (app.getNoteTypestate(userid, listBean.localId) == 0) {
                            state = 2;
                        } else {
                            state = 1;
                        }
                        app.updateNoteTyeOrderId(orderId, listBean.localId, userid, listBean.content, state);
                        orderId++;
                    }
                } else {
                    int orderId = 1;
                    for (TagCommandBean listBean : calenderTypePXAdapter.list) {
                        int state = 0;
                        if (app.getCalenderTypestate(listBean.ctgId) == 0) {
                            state = 2;
                        } else {
                            state = 1;
                        }
                        app.updateClanderTyeOrderId(orderId, listBean.ctgId, listBean.ctgText, state);
                        orderId++;
                    }
                }
                // The new order is already written locally, so this section only affects
                // uploading.
                if (NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
                    // Uploads only when the stored "isnewyouke" value is "-1"; the default "0"
                    // skips sync without any message.
                    if (sharedPrefUtil.getString(getApplication(), "userFile", "isnewyouke", "0").equals("-1")) {
                        if (type == 1) {
                            sysNoteType();
                        } else {
                            // Tag upload is handed to UpdataTagService with action "updateData"
                            // and extra down=upload; setPackage makes the intent explicit to this
                            // app.
                            Intent intent = new Intent(getApplication(), UpdataTagService.class);
                            intent.setAction("updateData");
                            intent.putExtra("down", "upload");
                            intent.setPackage(getPackageName());
                            startService(intent);
                        }
                    }
                } else {
                    // Without a network the toast is shown, but the activity still returns
                    // RESULT_OK and finishes below.
                    Toast.makeText(context, "网络异常，无法进行同步操作", Toast.LENGTH_SHORT).show();
                }
                // Reports success as soon as the local save is done; the HTTP upload runs on
                // asynchronously after the activity closes.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requeries storage and rebuilds the adapter for the current type.
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter for calendar tags. It keeps a public reference to the list it was given, which the
     * activity's click, drop and save code read, so all edits go through that one list.
     */
    class CalenderTypePXAdapter extends CommonAdapter<TagCommandBean> {
        private Handler handler;

        public List<TagCommandBean> list;

        public CalenderTypePXAdapter(final Context context, List<TagCommandBean> list, Handler handler, int resource) {
            super(context, list, resource);
            this.list = list;
            this.handler = handler;
        }

        /**
         * Sets the tag text at the given row and redraws. The position comes from the clicked row,
         * so it must index this list.
         */
        public void updateTypeName(String typeName, int position) {
            list.get(position).setCtgText(typeName);
            notifyDataSetChanged();
        }

        @Override
        public void getViewItem(ViewHolder helper, TagCommandBean item, int position) {
            final TextView noteContent = (TextView) helper.getView(R.id.note_content);
            final RelativeLayout tuodong_RL = (RelativeLayout) helper.getView(R.id.tuodong_rl);
            // Each row shows only the tag text; the drag handle view is looked up but not
            // configured here.
            noteContent.setText(item.ctgText);
        }


        /**
         * Removes by equals, and only the first match. A null item or list leaves the list
         * unchanged.
         */
        public void remove(TagCommandBean item) {
            if (item != null && list != null) {
                list.remove(item);
            }
        }

        /**
         * Inserts before the index given by the drop listener, shifting later rows down; a null
         * item is ignored.
         */
        public void insert(TagCommandBean item, int to) {
            if (item != null) {
                list.add(to, item);
            }
        }
    }

    /**
     * Uploads the note categories returned by getAllNoteTypeData(userid, true) as a JSON array
     * under "TbUserDetailListType". After a successful response it sets each sent category's state
     * to 0. If the query returns no rows, no request is made.
     */
    public void sysNoteType() {

        final List<NoteTypeBean.ListBean> sycList = App.getDBcApplication().getAllNoteTypeData(userid, true);
        if (sycList.size() > 0) {
            JSONObject obj = new JSONObject();
            try {
                JSONArray typeJsonArr = new JSONArray();
                for (NoteTypeBean.ListBean typeBean : sycList) {
                    JSONObject json = new JSONObject();
                    json.put("id", typeBean.id);
                    json.put("orderId", typeBean.orderId);
                    json.put("remark", typeBean.remark);
                    json.put("remark1", typeBean.remark1);
                    json.put("localId", typeBean.localId);
                    json.put("changeTime", typeBean.changeTime);
                    json.put("content", typeBean.content);
                    json.put("styleId", typeBean.styleId);
                    json.put("uid", typeBean.uid);
                    // Sends the locally stored state so the server receives the flag set during
                    // save.
                    json.put("updateState", app.getNoteTypestate(userid, typeBean.localId));

                    typeJsonArr.put(json);
                }


                obj.put("TbUserDetailListType", typeJsonArr);
                //开启同步
                HttpUtils httpUtils = new HttpUtils(10 * 1000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("data", obj.toString());
                // The request is asynchronous. Its callbacks use the App singleton rather than the
                // activity, which has usually finished by the time they run.
                httpUtils.send(HttpRequest.HttpMethod.POST, com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synTbUserDetail.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure it only logs, so the local states stay as the save left them.
                        Log.e("TAG", "清单分类同步失败" + msg);
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //清单分类同步成功后 修改清单分类同步标识
                        for (NoteTypeBean.ListBean typeBean : sycList) {
                            // Resets the state of exactly the categories captured in sycList, not
                            // of any rows changed after the request was built.
                            App.getDBcApplication().updateNoteTypeState(typeBean.localId, 0);
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception while building the JSON or starting the request is printed, and
                // the save flow continues to finish normally.
                e.printStackTrace();
            }

        }
    }

}
