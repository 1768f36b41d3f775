/*
 * Shows and edits three stored preferences for adding checklist entries, and uploads all local
 * note titles and details to a server. The preferences are a top or bottom position label, a
 * segmented or not label, and an icon index, all kept in the "userFile" SharedPreferences under
 * the current user. The two label toggles flip their flag in place, and the icon is picked in
 * AddQDListIconActivity. Pressing ll1 serializes every local title and detail record to JSON and
 * posts both payloads. It then applies the per-record results from the response to the local store
 * through App.
 */
package com.lorberia.schedule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.service.NoteService;
import com.lorberia.schedule.utils.NetUtil;
import com.lorberia.schedule.utils.ProgressUtil;
import com.lorberia.schedule.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class AddQDListSetActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private LinearLayout top_ll_back;
	
	@ViewResId(id = R.id.rl1)
	private RelativeLayout rl1;
	
	@ViewResId(id = R.id.rl2)
	private RelativeLayout rl2;
	
	@ViewResId(id = R.id.rl4)
	private RelativeLayout rl4;
	
	@ViewResId(id = R.id.ll1)
	private LinearLayout ll1;
	
	@ViewResId(id = R.id.copy_tv)
	private TextView copy_tv;
	
	@ViewResId(id = R.id.fd_tv)
	private TextView fd_tv;
	
	@ViewResId(id = R.id.image_icon)
	private ImageView image_icon;
	
	App application = App.getDBcApplication();
	SharedPrefUtil sharedPrefUtil = null;
	// Each of these holds "0" or "1", read from preferences in init and kept in step with them
	// after every toggle. addicon is instead a decimal index into images.
	String addcopy,addicon,addfenduan;
	
	Context context;
	// Both defaults are overwritten in init. userid becomes "" when no user is stored, and titleid
	// becomes null if the Intent has no "titleid" extra.
	String titleid = "0",userid = "0";
	boolean isnewlist = false;
	// There are five icons, so the stored addqdicon value must parse to 0–4. For example, "2"
	// selects icon_buy.
	int [] images = new int[]{R.mipmap.icon_beiwang,R.mipmap.icon_putong,R.mipmap.icon_buy,R.mipmap.icon_xinyuan,R.mipmap.icon_renwu};
	
	public Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
        }
    };

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		
		rl2.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl4.setOnClickListener(this);
		
		ll1.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.add_qdlist_set);
	}

	private ProgressUtil progressUtil = new ProgressUtil();
	
	@Override
	protected void init(Bundle savedInstanceState) {
		// The context is assigned first because SharedPrefUtil and every later preference call
		// take it as an argument.
		context = this;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
		
		// A missing key falls back to "0", which shows 顶部, 分段 and the first icon.
		addcopy = sharedPrefUtil.getString(context, "userFile", "addqdcopy", "0");
		addicon = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
		addfenduan = sharedPrefUtil.getString(context, "userFile", "addfenduan", "0");
		
		titleid = getIntent().getStringExtra("titleid");
		isnewlist = getIntent().getBooleanExtra("isnew", false);
		
		loadData();
	}

	private void loadData(){
		// A non-numeric addicon makes Integer.valueOf throw NumberFormatException, and a value
		// outside 0–4 throws ArrayIndexOutOfBoundsException.
		image_icon.setBackgroundResource(images[Integer.valueOf(addicon)]);
		
		// Only the exact string "1" selects the alternate label, so any other stored value shows
		// the default text.
		if(addcopy.equals("1")){
			copy_tv.setText("底部");
		}else{
			copy_tv.setText("顶部");
		}
		if(addfenduan.equals("1")){
			fd_tv.setText("不分段");
		}else{
			fd_tv.setText("分段");
		}
	}
	
	@Override
	protected void setAdapter() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				finish();
				break;
				
			case R.id.ll1:
				updateBeanToJson(titleid);
				break;
			case R.id.rl1:
				// The stored flag is flipped to the opposite value and the label is updated to
				// match. Re-reading the preference right after keeps addcopy equal to what was
				// written, so the next tap flips it back.
				if(addcopy.equals("1")){
					sharedPrefUtil.putString(context, "userFile", "addqdcopy", "0");
					copy_tv.setText("顶部");
				}else{
					sharedPrefUtil.putString(context, "userFile", "addqdcopy", "1");
					copy_tv.setText("底部");
				}
				addcopy = sharedPrefUtil.getString(context, "userFile", "addqdcopy", "1");
				break;
			case R.id.rl2:
				// The icon screen's result is not read from its Intent. onActivityResult reloads
				// the icon from preferences instead.
				startActivityForResult(new Intent(context, AddQDListIconActivity.class), 602);
				break;
			case R.id.rl4:
				// This works the same way as the rl1 toggle: "1" becomes "0" (分段) and anything
				// else becomes "1" (不分段).
				if(addfenduan.equals("1")){
					sharedPrefUtil.putString(context, "userFile", "addfenduan", "0");
					fd_tv.setText("分段");
				}else{
					sharedPrefUtil.putString(context, "userFile", "addfenduan", "1");
					fd_tv.setText("不分段");
				}
				addfenduan = sharedPrefUtil.getString(context, "userFile", "addfenduan", "0");
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for any request and result code, so a cancelled pick simply redisplays the
		// icon that is already stored.
		addicon = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
		loadData();
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Builds two JSON strings, one wrapping all titles under "classTitle" and one wrapping all
	// details under "class1". An empty string replaces either one when its list is empty. The
	// progress dialog opened here is closed by uploadListData or its callbacks.
	private void updateBeanToJson(String idx) {
		progressUtil.ShowProgress(context, true, true, "清单同步中");
		List<NoteTitleDetailBean.TDelListBean> data = App.getDBcApplication().getAllNoteTitlesData(userid, true);	// 上传全部本地历史数据
		JSONArray jsonArray = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonArray = new JSONArray();
			for(NoteTitleDetailBean.TDelListBean allData : data){
				JSONObject object = new JSONObject();
				object.put("id", allData.id);
				object.put("titleId", allData.titleId);
				object.put("uid", allData.uid);
				object.put("titles", allData.titles);
				object.put("imgPath", allData.imgPath);
				object.put("imgUrl", allData.imgUrl);
				object.put("shareUrl", allData.shareUrl);
				
				object.put("filed", allData.filed);
				object.put("nums", allData.nums);
				object.put("copys", allData.copys);
				object.put("styles", allData.styles);
				object.put("ltype", allData.ltype);
				
				object.put("orderId", allData.orderId);
				object.put("createTime", allData.createTime);
				object.put("changeTime", allData.changeTime);
				object.put("localTimes", allData.localTimes);
				
				object.put("remark", allData.remark);
				object.put("remark1", allData.remark1);
				object.put("remark2", allData.remark2);
				object.put("remark3", allData.remark3);
				// A negative id is always sent with updateState 1 and skips the lookup. Other
				// records carry the state stored locally for that titleId and user.
				if(allData.id < 0){
					object.put("updateState", 1);
				}else{
					int updateState = App.getDBcApplication().getNoteTitleState(allData.titleId, userid);
					object.put("updateState", updateState);
				}
				jsonArray.put(object);
			}
			// With no titles, the whole object becomes null and is later sent as "". If a
			// JSONException interrupts the loop, jsonObject stays an empty object and is sent as
			// "{}".
			if(data.size() > 0){
				jsonObject.put("classTitle", jsonArray);
			}else{
				jsonObject = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NoteTitleDetailBean.ListBean> datadetail = App.getDBcApplication().getAllNoteDetailData(userid, true);
		JSONObject jsonObjectdetail = new JSONObject();
		try {
			JSONArray jsonArraydetail = new JSONArray();
			for(NoteTitleDetailBean.ListBean DetailBean : datadetail){
				JSONObject object = new JSONObject();
				object.put("id", DetailBean.id);
				object.put("titleId", DetailBean.titleId);
				object.put("uid", DetailBean.uid);
				object.put("titles", DetailBean.titles);
				object.put("imgPath", DetailBean.imgPath);
				
				object.put("imgUrl", DetailBean.imgUrl);
				object.put("shareUrl", DetailBean.shareUrl);
				object.put("contents", DetailBean.contents);
				object.put("nums", DetailBean.nums);
				object.put("style", DetailBean.style);
				object.put("endstate", DetailBean.endstate);
				object.put("lType", DetailBean.lType);
				
				object.put("orderId", DetailBean.orderId);
				object.put("createTime", DetailBean.createTime);
				// The JSON key is camel-cased even though it is read from the bean's lowercase
				// changetime field.
				object.put("changeTime", DetailBean.changetime);
				object.put("cpath", DetailBean.cpath);
				object.put("curl", DetailBean.curl);
				
				object.put("remark", DetailBean.remark);
				object.put("remark1", DetailBean.remark1);
				object.put("remark2", DetailBean.remark2);
				object.put("remark3", DetailBean.remark3);
				object.put("remark4", DetailBean.remark4);
				if(DetailBean.id < 0){
					object.put("updateState", 1);
				}else{
					// Detail state is looked up by the title id, the user and the detail's own id,
					// because several details can share one titleId.
					int updateState = App.getDBcApplication().getNoteTitleDetailState(DetailBean.titleId, userid, DetailBean.id);
					object.put("updateState", updateState);
				}
				jsonArraydetail.put(object);
			}
			if(datadetail.size() > 0){
				jsonObjectdetail.put("class1", jsonArraydetail);
			}else{
				jsonObjectdetail = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data1;
		String jsonData1;
		// A null object from either build step becomes "" so that uploadListData always receives
		// two non-null strings.
		if (jsonObjectdetail == null) {
			data1 = "";
		} else {
			data1 = jsonObjectdetail.toString();
		}// 上传全部数据
		if (jsonObject == null) {
			jsonData1 = "";
		} else {
			jsonData1 = jsonObject.toString();
		}// 上传全部数据
		// The details go first, as "data", and the titles second, as "dataTitle", matching the
		// parameter order of uploadListData.
		uploadListData(data1, jsonData1);
	}

	private void uploadListData(String data, String dataTitle) {
		// With no connection, the dialog is closed and a toast is shown, and no request is made.
		if (NetUtil.getConnectState(this) == NetUtil.NetWorkState.NONE) {
			progressUtil.dismiss();
			Toast.makeText(context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
		} else {
			// The 10000 passed here is a 10-second timeout for the request.
			HttpUtils http = new HttpUtils(10000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", data);
			params.addBodyParameter("dataTitle", dataTitle);
			String url = com.lorberia.schedule.constants.URLConstants.HOST + "/userDetail_synUpTbUserDetailAdnDetailTitle.do";
			
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed request only closes the dialog and logs. The user gets no toast,
					// and no local state changes.
					progressUtil.dismiss();
					Log.e("TAG", "上传失败！");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// An empty response body skips every branch below, including all dismiss
					// calls.
					if (!TextUtils.isEmpty(arg0.result)) {
						// 若有网络的异常则不进行返回操作
						Gson gson = new Gson();
						NoteService.noteSynBean bean;
						try {
							// Unparseable JSON closes the dialog and returns before any local
							// record is touched.
							bean = gson.fromJson(arg0.result, NoteService.noteSynBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							progressUtil.dismiss();
							return;
						}
						// The response holds one result per title. dataState 1, 2 or 3 is combined
						// with state 0, 1 or 2. In every kind, state 2 stores -1 and, for titles,
						// adds the id to errorData. For dataState 1 and 2, state 1 stores the
						// dataState value itself. dataState 1 with state 0 re-keys the record,
						// dataState 2 with state 0 stores 0, and dataState 3 with state 0 deletes
						// the record.
						if (bean.status == 0) {
							// 先判断遍历代办事项是否有异常，有的话，不进行更新
							List<NoteService.noteSynBean.TDelListBean> data = bean.tDelList;
							List<Integer> errorData = new ArrayList<Integer>();
							for (NoteService.noteSynBean.TDelListBean tDelList : data) {
								if (tDelList.dataState == 1) {
									if (tDelList.state == 0) {
										// 更改id
										App.getDBcApplication().updateNoteTitleId(tDelList.id, tDelList.calendId, userid);
										// The state is set through calendId because the previous
										// call has already replaced the local id with the server's
										// calendId. The old id would no longer match.
										App.getDBcApplication().updateNoteTitleState(tDelList.calendId + "", userid, 0, true);
									} else if (tDelList.state == 1) {
										// 更改状态
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, 1, true);
									} else if (tDelList.state == 2) {
										// Only title errors are collected here. Errors on details
										// set -1 on that detail but never block anything.
										errorData.add(tDelList.id);
										// 有错误
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, -1, true);
									}
								} else if (tDelList.dataState == 2) {
									if (tDelList.state == 0) {
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, 0, true);
									} else if (tDelList.state == 1) {
										// 更改状态
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, 2, true);
									} else if (tDelList.state == 2) {
										errorData.add(tDelList.id);
										// 有错误
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, -1, true);
									}
								} else if (tDelList.dataState == 3) {
									if (tDelList.state == 0) {
										App.getDBcApplication().deleteNoteTitleData(tDelList.id, userid, true);
									} else if (tDelList.state == 1) {
										// 更改状态
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, 3, true);
									} else if (tDelList.state == 2) {
										errorData.add(tDelList.id);
										// 有错误
										App.getDBcApplication().updateNoteTitleState(tDelList.id + "", userid, -1, true);
									}
								}
							}
							
							// A single title error skips every detail update and the downTime
							// save, and shows 网络异常 instead of 同步成功.
							if (errorData.size() == 0) {
								List<NoteService.noteSynBean.ListBean> dataList = bean.list;
								for (NoteService.noteSynBean.ListBean tDelList : dataList) {
									if (tDelList.dataState == 1) {
										if (tDelList.state == 0) {
											// 更改id
											App.getDBcApplication().updateNoteDetailId(tDelList.id, tDelList.calendId, userid);
											// The same mapping as for titles is applied, keyed by
											// detail id alone, with an empty string passed as the
											// first argument.
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.calendId, userid, 0, true);
										} else if (tDelList.state == 1) {
											// 更改状态
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, 1, true);
										} else if (tDelList.state == 2) {
											// 有错误
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, -1, true);
										}
									} else if (tDelList.dataState == 2) {
										if (tDelList.state == 0) {
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, 0, true);
										} else if (tDelList.state == 1) {
											// 更改状态
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, 2, true);
										} else if (tDelList.state == 2) {
											// 有错误
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, -1, true);
										}
									} else if (tDelList.dataState == 3) {
										if (tDelList.state == 0) {
											// When a deletion is confirmed with state 0, the local
											// detail row is removed instead of having its state
											// updated.
											App.getDBcApplication().deleteNoteTitledetailData(tDelList.id, userid, true);
										} else if (tDelList.state == 1) {
											// 更改状态
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, 3, true);
										} else if (tDelList.state == 2) {
											// 有错误
											App.getDBcApplication().updateNoteTitleDetailState("", tDelList.id, userid, -1, true);
										}
									}
								}
								
								// The server time is stored with its "T" separator replaced by a
								// space. For example, "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd
								// HH:mm:ss".
								String downTime = bean.downTime;
								sharedPrefUtil.putString(getApplication(), "userFile", "downRepTime",
										downTime.replace("T", " "));
								Toast.makeText(context, "同步成功", Toast.LENGTH_SHORT).show();
								progressUtil.dismiss();
							} else {
								progressUtil.dismiss();
								Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
							}
						} else {
							progressUtil.dismiss();
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}
	
}
