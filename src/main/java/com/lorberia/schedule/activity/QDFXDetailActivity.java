/*
 * Detail page for one checklist opened from discovery, a friend's message or the user's own lists.
 * init reads the list data from intent extras and marks the like button if the titleId is stored
 * among liked lists. It then loads the items (local first, server if needed), counts a visit
 * unless it is a preview (type 6), and fetches the like and view counts. The items are held in
 * listBeanList, which the adapter, the long-image export and the copy function all share. The
 * top-right menu copies the list into the user's own lists and can build a to-do or a dated
 * schedule entry from it; a date is first picked in DateCalendarActivity and comes back through
 * onActivityResult.
 */
package com.lorberia.schedule.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorberia.schedule.CommonDialog.NoteOtherRightMenuDialog;
import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.applcation.App;
import com.lorberia.schedule.appwidget.PreUtils;
import com.lorberia.schedule.bean.qd606.NoteTitleDetailBean;
import com.lorberia.schedule.clock.QueryAlarmData;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.utils.DateUtil;
import com.lorberia.schedule.utils.ListViewForScrollView;
import com.lorberia.schedule.utils.SharedPrefUtil;
import com.lorberia.schedule.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 一个清单的详情（公开到发现的、别人发来的、自己清单的预览）。extras：title、titleId、path（头图）、
 * name、time、goodNum、redNum、num、uid（清单主人）、stylee（0 勾选，1 待办，2 序号，3 无标记，4 三态）、
 * type（0 共享给我的，2 好友日程带的清单，5 发现里公开的，6 自己编辑中的预览）。
 * 条目：本地有这个清单就读本地，否则（或公开的、好友的）向服务器取（清单留言查询单个公开清单）。
 * 可点赞、记浏览次数；右上菜单：复制到我的清单、加入待办、加入日程（选日期）、发给好友、存长图。
 */
public class QDFXDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the date picker started from the menu; onActivityResult acts only on this
	 * code with RESULT_OK.
	 */
	private static final int REQUEST_DATE = 1;

	@ViewResId(id = R.id.title)
	private TextView title_tv;
	@ViewResId(id = R.id.scrollview)
	private ScrollView scrollview;
	@ViewResId(id = R.id.listview)
	private ListViewForScrollView listview;
	@ViewResId(id = R.id.header_image)
	private ImageView header_image;
	@ViewResId(id = R.id.title_back_ll)
	private LinearLayout back;
	@ViewResId(id = R.id.zan)
	private TextView zan;
	@ViewResId(id = R.id.my_friend_ll_right)
	private RelativeLayout my_friend_ll_right;
	@ViewResId(id = R.id.username)
	private TextView username;
	@ViewResId(id = R.id.zan_num)
	private TextView zan_num;
	@ViewResId(id = R.id.number)
	private TextView number;

	Context context;
	SharedPrefUtil sharedPrefUtil;
	String userid;
	String title;
	String titleId;
	String path;
	String name;
	String time;
	String goodnum;
	String rednum;
	/**
	 * Owner of the list; it is sent as uId on item, visit and count requests and compared with
	 * userid to tell whether the list is one's own.
	 */
	String uid;
	/**
	 * Marker style for the items, read by ItemAdapter, passed to the long image and stored on
	 * copied items.
	 */
	int stylee;
	int type;
	/**
	 * Set by showGood and never cleared, so after one like, or after "already liked", further taps
	 * on the like button send nothing.
	 */
	boolean isGood = false;

	List<NoteTitleDetailBean.ListBean> listBeanList = new ArrayList<NoteTitleDetailBean.ListBean>();
	ItemAdapter adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.dx_detail_activity);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		context = this;
		sharedPrefUtil = new SharedPrefUtil(context, "userFile");
		userid = sharedPrefUtil.getString(context, "userFile", "userId", "");
		title = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("title"));
		titleId = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("titleId"));
		path = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("path"));
		name = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("name"));
		// A 'T' between date and time is replaced with a space, so a value shaped like
		// yyyy-MM-ddTHH:mm:ss can be cut to MM-dd HH:mm for display.
		time = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("time")).replace('T', ' ');
		goodnum = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("goodNum"));
		rednum = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("redNum"));
		uid = StringUtils.getIsStringEqulesNull(getIntent().getStringExtra("uid"));
		stylee = getIntent().getIntExtra("stylee", 0);
		// Missing type defaults to 5, the public discovery case.
		type = getIntent().getIntExtra("type", 5);

		// An empty title hides the title view; copyToMyLists then stores remark "1", and
		// addSchedule falls back to the first item's text.
		if (title.isEmpty()) {
			title_tv.setVisibility(View.GONE);
		} else {
			title_tv.setText(title);
		}
		number.setText("浏览" + rednum + "次");
		zan_num.setText(goodnum + "人");
		// yyyy-MM-dd HH:mm:ss 显示为 MM-dd HH:mm
		username.setText("@" + name + " " + (time.length() >= 16 ? time.substring(5, 16) : time));
		if (path.isEmpty()) {
			header_image.setVisibility(View.GONE);
		} else {
			header_image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + path
					+ "&imageType=15&imageSizeType=1", header_image, base_options);
		}
		// 点过赞的清单记在 changjiandianzan（逗号分隔的 titleId）
		for (String s : sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "").split(",")) {
			// The stored list starts with a comma because good() appends "," + titleId, so its
			// first split part is empty and is skipped by the comparison.
			if (s.equals(titleId)) {
				showGood();
				break;
			}
		}
		loadItems();
		// A preview of one's own list being edited (type 6) is not counted as a visit; the counts
		// are fetched in every case.
		if (type != 6) {
			countVisit();
		}
		loadCounts();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		zan.setOnClickListener(this);
		my_friend_ll_right.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
		adapter = new ItemAdapter();
		listview.setAdapter(adapter);
		// Posted so the reset to the top runs after the list has been laid out inside the
		// ScrollView.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.scrollTo(0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_ll:
				onBackPressed();
				break;
			case R.id.zan:
				// The like is sent only once per page; after that the button does nothing.
				if (!isGood) {
					good();
				}
				break;
			case R.id.my_friend_ll_right:
				showMenu();
				break;
			default:
				break;
		}
	}

	/** 本地有就先显示本地的；不是自己的清单再向服务器取，取到的替换本地的 */
	private void loadItems() {
		listBeanList.clear();
		// Local items are read under the current user's id, so another user's list is found
		// locally only if it was saved here before.
		listBeanList.addAll(App.getDBcApplication().getTitleNoteDetailData(userid, titleId, false));
		// Reads as type == 6 || (own list && local items exist): a preview never asks the server,
		// an own list asks only when nothing is stored locally, and every other list always asks.
		if (type == 6 || uid.equals(userid) && !listBeanList.isEmpty()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("titleId", titleId);
		params.addBodyParameter("uId", uid);
		// Only when the server returns status 0 with at least one item are the local items
		// replaced; otherwise whatever was loaded locally stays on screen.
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, URLConstants.清单留言查询单个公开清单, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							return;
						}
						try {
							QDBean bean = new Gson().fromJson(responseInfo.result, QDBean.class);
							if (bean.status == 0 && bean.list != null && !bean.list.isEmpty()) {
								// Items are sorted by ascending orderId before display, e.g.
								// orderIds 2, 0, 1 are shown as 0, 1, 2.
								Collections.sort(bean.list, new Comparator<QDBean.ListBean>() {
									@Override
									public int compare(QDBean.ListBean a, QDBean.ListBean b) {
										return a.orderId - b.orderId;
									}
								});
								listBeanList.clear();
								for (QDBean.ListBean item : bean.list) {
									// Each server item is turned into the local bean type, so the
									// adapter, the export and the copy code handle one item type.
									listBeanList.add(item.toNoteItem());
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** 浏览次数加一（type 1），记在清单主人名下 */
	private void countVisit() {
		// Same endpoint as the like, with type 1 meaning a visit, recorded under the owner's uid;
		// the reply is ignored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("titleId", titleId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("uId", uid);
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, URLConstants.清单公告点赞, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}

	/** 点赞数、浏览数 */
	private void loadCounts() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("titleId", titleId);
		params.addBodyParameter("uId", uid);
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, URLConstants.清单公告下载数量, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							return;
						}
						try {
							GONGGAODOWNBEAN bean = new Gson().fromJson(responseInfo.result, GONGGAODOWNBEAN.class);
							if (bean.status == 0 && bean.list != null && !bean.list.isEmpty()) {
								// Only the first list element is read; both counts replace the
								// values from the intent and are redrawn.
								goodnum = bean.list.get(0).goodNum + "";
								rednum = bean.list.get(0).redNum + "";
								zan_num.setText(goodnum + "人");
								number.setText("浏览" + rednum + "次");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}

	/** 点赞（type 0）：status 0 成功，4 已赞过 */
	private void good() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("titleId", titleId);
		params.addBodyParameter("type", "0");
		// The like is sent under the viewer's own id, unlike the visit, which uses the owner's.
		params.addBodyParameter("uId", userid);
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, URLConstants.清单公告点赞, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
							return;
						}
						QDFXGLListActivity.updateQDFXBean bean;
						try {
							bean = new Gson().fromJson(responseInfo.result,
									QDFXGLListActivity.updateQDFXBean.class);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (bean.status == 0) {
							// A count that does not parse as a number counts as 0, so "12" becomes
							// "13" and a non-number becomes "1".
							int n = 0;
							try {
								n = Integer.parseInt(goodnum);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							goodnum = String.valueOf(n + 1);
							zan_num.setText(goodnum + "人");
							showGood();
							String s = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
							// The titleId is appended after a comma, which lets init find it on
							// the next visit and call showGood.
							sharedPrefUtil.putString(context, "userFile", "changjiandianzan", s + "," + titleId);
							// RESULT_OK tells the caller that a like was added, so it can refresh
							// its counts.
							setResult(RESULT_OK);
						} else if (bean.status == 4) {
							Toast.makeText(context, "已点过赞", Toast.LENGTH_SHORT).show();
							showGood();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void showGood() {
		isGood = true;
		zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
		zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
	}

	private void showMenu() {
		// 自己的清单不显示“保存到我的清单”
		NoteOtherRightMenuDialog menu = new NoteOtherRightMenuDialog(context, R.style.dialog_translucent,
				getWindowManager(), uid.equals(userid));
		menu.show();
		menu.setCallBack(new NoteOtherRightMenuDialog.CallBack() {
			@Override
			public void savemyqd() {
				// A null result means nothing was copied (an empty list) and copyToMyLists has
				// already shown its own toast.
				if (copyToMyLists() != null) {
					Toast.makeText(context, "已保存到我的清单", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void daiban() {
				// A to-do for today: the list is copied, then a schedule entry with the to-do
				// flags is created.
				addSchedule(DateUtil.formatDate(new Date()), true);
			}

			@Override
			public void richeng() {
				Intent intent = new Intent(context, DateCalendarActivity.class);
				// The picked date comes back in the dateTime extra through onActivityResult with
				// REQUEST_DATE.
				intent.putExtra("sourse", 2);
				intent.putExtra("dateTime", DateUtil.formatDate(new Date()));
				startActivityForResult(intent, REQUEST_DATE);
			}

			@Override
			public void sendnote() {
				// Sending is offered only when isnewyouke is "-1"; any other value, including the
				// default "0", shows the register toast.
				if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("-1")) {
					Intent intent = new Intent(context, NewFriendsActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("titleid", titleId);
					intent.putExtra("title_userid", uid);
					intent.putExtra("title", title);
					intent.putExtra("titleimg", path);
					intent.putExtra("noteusername", name);
					startActivity(intent);
				} else {
					Toast.makeText(context, "请注册!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void longimage() {
				// With no items there is nothing to draw, so no long image is started.
				if (listBeanList.isEmpty()) {
					return;
				}
				Intent intent = new Intent(context, QDLongImageSaveActivity.class);
				Bundle bundle = new Bundle();
				// ArrayList is Serializable, so the whole item list can travel in the bundle.
				bundle.putSerializable("list", (Serializable) listBeanList);
				intent.putExtras(bundle);
				intent.putExtra("name", name);
				intent.putExtra("stylee", stylee);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	/**
	 * 把这个清单复制成自己的新清单（新的 titleId，本地新建，等同步上传）。自己的清单直接返回原 titleId。
	 * 空清单不复制，返回 null。
	 */
	private String copyToMyLists() {
		// For the user's own list that already exists locally, no copy is made and the original
		// titleId is reused.
		if (uid.equals(userid) && !App.getDBcApplication().getTitleNoteDetailData(userid, titleId, false).isEmpty()) {
			return titleId;
		}
		if (listBeanList.isEmpty()) {
			Toast.makeText(context, "清单还没有内容", Toast.LENGTH_SHORT).show();
			return null;
		}
		App app = App.getDBcApplication();
		String now = DateUtil.nowTime();
		NoteTitleDetailBean.TDelListBean t = new NoteTitleDetailBean.TDelListBean();
		// The new list gets a fresh time-based titleId, which every copied item below also uses.
		t.titleId = DateUtil.nowTime1();
		t.uid = Integer.valueOf(userid);
		// The new title row id is one less than the value returned by getTiMinId.
		t.id = app.getTiMinId() - 1;
		t.styles = 0;
		t.changeTime = now;
		t.createTime = now;
		t.localTimes = now;
		t.ltype = 0;
		t.orderId = 0;
		t.copys = "0";
		t.filed = "0";
		t.titles = title;
		t.imgPath = path;
		t.imgUrl = "";
		t.nums = "";
		t.shareUrl = "";
		// remark is "1" when the list has no title, else "0".
		t.remark = title.isEmpty() ? "1" : "0";
		t.remark1 = "备忘录";
		t.remark2 = "";
		t.remark3 = "";
		t.pname = "";
		t.puid = 0;
		t.states = 0;
		t.sends = 0;
		t.openState = 0;
		app.saveNoteTitleData(t);
		// The new list is marked with state 1 right after it is saved; each copied item below is
		// marked the same way.
		app.updateNoteTitleState(t.titleId, userid, 1, false);
		int id = app.getMinId();
		for (int i = 0; i < listBeanList.size(); i++) {
			NoteTitleDetailBean.ListBean src = listBeanList.get(i);
			NoteTitleDetailBean.ListBean item = new NoteTitleDetailBean.ListBean();
			// Item ids are always negative and go down by one each time: if getMinId returns 5 the
			// items get -1, -2, …; if it returns -7 they get -8, -9, ….
			id = Math.min(id, 0) - 1;
			item.id = id;
			item.titleId = t.titleId;
			item.uid = t.uid;
			item.contents = src.contents;
			// Items are renumbered 0..n-1 in the order shown, whatever their source orderId was.
			item.orderId = i;
			// Copies always start unfinished, and take the page's stylee instead of the source
			// item's own style.
			item.endstate = 0;
			item.lType = src.lType;
			item.style = stylee;
			item.nums = "";
			item.cpath = "";
			item.curl = "";
			item.imgPath = StringUtils.getIsStringEqulesNull(src.imgPath);
			item.imgUrl = "";
			item.shareUrl = "";
			item.titles = title;
			item.remark = "";
			item.remark1 = "";
			item.remark2 = "";
			item.remark3 = StringUtils.getIsStringEqulesNull(src.remark3);
			item.remark4 = StringUtils.getIsStringEqulesNull(src.remark4);
			item.changetime = now;
			item.createTime = now;
			app.saveNoteDetailData(item);
			app.updateNoteTitleDetailState(item.titleId, item.id, userid, 1, true);
		}
		// The main screen's unread note counts are refreshed only when a MainActivity instance
		// exists.
		if (MainActivity.instance != null) {
			MainActivity.instance.updateNoteTitleNoReadNums();
		}
		return t.titleId;
	}

	/** 清单加入日程：清单先存为自己的，日程的附件指向它；toDo 为 true 时是待办（顺延、不显示时间） */
	private void addSchedule(String date, boolean toDo) {
		// The schedule entry always points to one of the user's own lists: a copy, or the original
		// when the list is already theirs.
		String myTitleId = copyToMyLists();
		if (myTitleId == null) {
			return;
		}
		// Without a title, the first item's text becomes the schedule content.
		String content = title.isEmpty() ? listBeanList.get(0).contents : title;
		Date now = new Date();
		App.getDBcApplication().insertScheduleData(content, date, DateUtil.formatDateTimeHm(now), 1, 0,
				toDo ? 0 : 1, toDo ? 1 : 0, 0, 0, 0, DateUtil.formatDateTime(now), "", 0, myTitleId,
				DateUtil.formatDateTimeSs(now), 0, "", DateUtil.formatDateTime(now), 1, 0, 0,
				"完成任务", "g_88", name, 0, 0, 0, "", "", 0, 0, Integer.valueOf(userid), 0, "", "0", "0");
		// After the insert, alarms are rewritten, the home widget is refreshed and a refresh
		// broadcast is sent so open screens reload.
		QueryAlarmData.writeAlarm(getApplicationContext());
		PreUtils.RefreshAppWidget(QDFXDetailActivity.this);
		Intent refresh = new Intent("com.lcf.android.shuaxin");
		refresh.putExtra("data", "success");
		refresh.putExtra("index", 1);
		refresh.putExtra("what", 2);
		sendBroadcast(refresh);
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick that carries data adds a dated entry; cancelling the picker adds
		// nothing.
		if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && data != null) {
			addSchedule(data.getStringExtra("dateTime"), false);
		}
	}

	/** 条目列表：按 stylee 显示勾选框、待办点、序号或三态 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return listBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are reused, and every visibility is set on each call, so a reused row never
			// keeps the previous row's markers.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.qdfx_de_list_item, parent, false);
			}
			NoteTitleDetailBean.ListBean item = listBeanList.get(position);
			TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
			TextView xh = (TextView) view.findViewById(R.id.xh);
			ImageView ch = (ImageView) view.findViewById(R.id.ch);
			ImageView dd = (ImageView) view.findViewById(R.id.dd);
			ImageView santai = (ImageView) view.findViewById(R.id.santai);
			RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.ll);
			View emty_v = view.findViewById(R.id.emty_v);
			content_tv.setText(item.contents);
			// The number is 1-based, e.g. position 0 shows "1."; it is visible only for stylee 2.
			xh.setText((position + 1) + ".");
			// Style 3 hides the whole marker area and shows a blank spacer instead.
			ll.setVisibility(stylee == 3 ? View.GONE : View.VISIBLE);
			emty_v.setVisibility(stylee == 3 ? View.VISIBLE : View.GONE);
			ch.setVisibility(stylee == 0 ? View.VISIBLE : View.GONE);
			dd.setVisibility(stylee == 1 ? View.VISIBLE : View.GONE);
			xh.setVisibility(stylee == 2 ? View.VISIBLE : View.GONE);
			santai.setVisibility(stylee == 4 ? View.VISIBLE : View.GONE);
			if (stylee == 0) {
				// Style 0 shows an empty box for endstate 0 and a checked box for any other value.
				ch.setBackground(getResources().getDrawable(item.endstate == 0 ? R.mipmap.btn_qd_unfinish_c : R.mipmap.btn_qd_finish_c));
			} else if (stylee == 4) {
				// Style 4 maps endstate 0 and 1 to the first two icons and any other value to the
				// third.
				santai.setBackground(getResources().getDrawable(item.endstate == 0 ? R.mipmap.icon_santai1
						: item.endstate == 1 ? R.mipmap.icon_santai2 : R.mipmap.icon_santai3));
			}
			return view;
		}
	}

	/** 点赞数、浏览数（清单公告下载数量的回复） */
	public static class GONGGAODOWNBEAN {
		public int status;
		public List<ListBean> list;

		public static class ListBean {
			public int goodNum;
			public int redNum;
		}
	}

	/** 一个公开清单的条目（清单留言查询单个公开清单的回复） */
	public static class QDBean {
		public int status;
		public List<ListBean> list;

		public static class ListBean {
			public int id;
			public String titleId;
			public String titles;
			public String contents;
			public int orderId;
			public int endstate;
			public int style;
			public int ltype;
			public String imgPath;
			public String remark3;
			public String remark4;
			public String createTime;
			public String changeTime;

			NoteTitleDetailBean.ListBean toNoteItem() {
				NoteTitleDetailBean.ListBean b = new NoteTitleDetailBean.ListBean();
				b.id = id;
				b.titleId = titleId;
				b.titles = titles;
				// Null item text becomes "", so the adapter and the copy never receive null
				// contents.
				b.contents = contents == null ? "" : contents;
				b.orderId = orderId;
				b.endstate = endstate;
				b.style = style;
				b.lType = ltype;
				b.imgPath = imgPath;
				b.remark3 = remark3;
				b.remark4 = remark4;
				b.createTime = createTime;
				b.changetime = changeTime;
				return b;
			}
		}
	}

	/** 好友发来的日程清单的条目 */
	public static class DownSendNoteCalnderBean {
		public int status;
		public List<DelListBean> delList;

		public static class DelListBean {
			public String contents;
			public String createTime;
			public int endstate;
			public String imgPath;
		}
	}
}
