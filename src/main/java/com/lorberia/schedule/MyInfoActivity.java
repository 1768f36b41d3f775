/*
 * Shows the signed-in user's profile and lets the user edit it. onCreate reads the user id from
 * private storage and binds the views, then getUserInfoAsyncTask fetches the profile from the web
 * service and fills the labels and head image. onRestart repeats that fetch once when a
 * shared-preferences flag asks for it. Most rows pass their current text to another activity for
 * editing. A new head image passes through onActivityResult in order: a camera or album pick, then
 * a crop, then the cropped bitmap is written to a temp folder, re-encoded and sent by
 * UploadPicAcyncTask, whose reply reloads the image.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.util.FileUtils;
import com.lorberia.schedule.util.JsonFormater;
import com.lorberia.schedule.util.ParameterUtil;
import com.lorberia.schedule.util.ServiceUtil;
import com.lorberia.schedule.util.SystemOut;
import com.lorberia.schedule.util.UploadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class MyInfoActivity extends BaseActivity {
	private TextView tc_nickname;
	private TextView tc_phoneNumber;
	private TextView tc_email;
	private TextView tv_pubState;
	private TextView tv_teamState;
	private TextView tv_groupState;
	private TextView tv_signature;
	/**
	 * Holds the profile's defaultMoment value from the last successful fetch.
	 */
	private String defaultStr;
	private ImageView iv_headImg;
	/**
	 * Absolute path of the re-encoded JPEG that UploadPicAcyncTask sends; it stays empty until a
	 * crop result is saved.
	 */
	private String clipPath = "";
	/**
	 * Source image path: the camera's temp.jpg, the album file resolved by getPath (null if that
	 * fails), or empty when the album returns no uri. It is only read to delete the camera shot.
	 */
	private String realPath;
	/**
	 * True when the image came from the camera, so the crop-save step deletes temp.jpg at
	 * realPath; album picks set it false, so the user's own file is left in place.
	 */
	private boolean isRealImg;
	private TextView tv_place;
	/**
	 * Starts as "0" and is replaced in onCreate from the userinfoxml store; both the profile query
	 * and the upload send it.
	 */
	private String userid = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfoactivity);
		userid = getPrivateXml("userinfoxml", "userid", "0");
		init();
		// The wait dialog opens before the task starts, and onPostExecute dismisses it.
		createDialog("请稍后...");
		new getUserInfoAsyncTask().execute();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		tc_nickname = (TextView) findViewById(R.id.tc_nickname);
		tc_phoneNumber = (TextView) findViewById(R.id.tc_phoneNumber);
		tc_email = (TextView) findViewById(R.id.tc_email);
		tv_pubState = (TextView) findViewById(R.id.tv_pubState);
		tv_teamState = (TextView) findViewById(R.id.tv_teamState);
		tv_groupState = (TextView) findViewById(R.id.tv_groupState);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		iv_headImg = (ImageView) findViewById(R.id.iv_headImg);
		tv_place = (TextView) findViewById(R.id.tv_place);
	}

	/**
	 * 拍照和本地选择框
	 */
	private void dialogShow() {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);

		android.view.WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		// Slight transparency on a bottom-centred sheet holding the camera, album and cancel
		// buttons.
		params.alpha = 0.92f;
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		View more_pop_menu = LayoutInflater.from(this).inflate(
				R.layout.pictureorigin, null);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is the screen width minus 30 pixels, e.g. 720 gives 690.
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();

		// The listener is not kept in a field; its constructor attaches it to the dialog's three
		// buttons, and those references keep it alive.
		new MyClickClass(more_pop_menu, dialog);

	}

	/**
	 * 控件监听类
	 */
	class MyClickClass implements View.OnClickListener {
		private Button dialog_button_photo;
		private Button dialog_button_album;
		private Button dialog_button_cancel;
		private Dialog dialog;

		public MyClickClass(View view, Dialog dialog) {
			this.dialog = dialog;
			dialog_button_photo = (Button) view
					.findViewById(R.id.dialog_button_photo);
			dialog_button_photo.setOnClickListener(this);

			dialog_button_album = (Button) view
					.findViewById(R.id.dialog_button_album);
			dialog_button_album.setOnClickListener(this);

			dialog_button_cancel = (Button) view
					.findViewById(R.id.dialog_button_cancel);
			dialog_button_cancel.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.dialog_button_photo:
				isRealImg = true;
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to temp.jpg at the external storage root. onActivityResult
				// rebuilds that same path, so both places must change together.
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, REQUEST_CAMERA_CODE);
				break;
			case R.id.dialog_button_album:
				isRealImg = false;
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_ALBUM_CODE);
				break;

			}
			// Runs for every button, including cancel, which has no case of its own.
			dialog.dismiss();
		}
	}

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 切换个人昵称
	 */
	public void toChangeNickname(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeNameActivity.class);
		// source tells ChangeNameActivity which field is being edited: "0" nickname, "1" phone
		// number, "2" email. The current value goes in userName.
		intent.putExtra("source", "0");
		intent.putExtra("userName", tc_nickname.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换个人手机号
	 */
	public void toChangePhoneNumber(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeNameActivity.class);
		intent.putExtra("source", "1");
		intent.putExtra("userName", tc_phoneNumber.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换个人邮箱
	 */
	public void toChangeEmail(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeNameActivity.class);
		intent.putExtra("source", "2");
		intent.putExtra("userName", tc_email.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换用户头像
	 */
	public void toChangeHeadImg(View v) {
		dialogShow();
	}

	/**
	 * 切换登录密码
	 */
	public void toChangePassword(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangePassActivity.class);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}

	/**
	 * 切换发布安全水平
	 */
	public void toChangePubState(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				SecurityActivity.class);
		intent.putExtra("securityName", tv_pubState.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换接收分组发布
	 */
	public void toChangeTeamState(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeTeamStateActivity.class);
		intent.putExtra("teamName", tv_teamState.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换发布给分组
	 */
	public void toChangeGroupState(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeGroupStateActivity.class);
		intent.putExtra("teamName", tv_groupState.getText().toString());
		startActivity(intent);
	}

	/**
	 * 切换个人简介
	 */
	public void toChangeSignature(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				ChangeSigActivity.class);
		intent.putExtra("personTag", tv_signature.getText().toString());
		startActivity(intent);
	}

	/**
	 * 跳往修改位置
	 */
	public void toPlace(View v) {
		Intent intent = new Intent(MyInfoActivity.this,
				PlaceProvinceActivity.class);
		startActivity(intent);
	}

	/**
	 * Codes that route onActivityResult: the camera shot and the album pick each lead into the
	 * shared crop step, code 3.
	 */
	private static final int REQUEST_CAMERA_CODE = 1;
	private static final int REQUEST_ALBUM_CODE = 2;
	private static final int REQUEST_SAVE_CODE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CAMERA_CODE) {
			if (resultCode == RESULT_OK) {
				File picture = new File(
						Environment.getExternalStorageDirectory() + "/temp.jpg");
				// Recorded so the file can be deleted after the crop result is saved.
				realPath = picture.getAbsolutePath();
				Uri uri = Uri.fromFile(picture);
				// Both sources ask for a 320 by 320 square (10:10 here, 1:1 for the album),
				// returned as a bitmap in the result's "data" extra, not as a file.
				Intent intent1 = new Intent("com.android.camera.action.CROP");
				intent1.setDataAndType(uri, "image/*");
				intent1.putExtra("crop", "true");
				intent1.putExtra("aspectX", 10);
				intent1.putExtra("aspectY", 10);
				intent1.putExtra("outputX", 320);
				intent1.putExtra("outputY", 320);
				intent1.putExtra("return-data", true);
				startActivityForResult(intent1, REQUEST_SAVE_CODE);
			}
		} else if (requestCode == REQUEST_ALBUM_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getData();

				if (uri == null || uri.equals("")) {
					// No crop is started in this branch, so the head-image chain ends here.
					realPath = "";
				} else {
					// getPath may return null; realPath is only used again when isRealImg is true,
					// which is not the case for album picks.
					realPath = getPath(intent.getData());
					Intent intent2 = new Intent("com.android.camera.action.CROP");
					intent2.setDataAndType(uri, "image/*");
					intent2.putExtra("crop", "true");
					intent2.putExtra("noFaceDetection", true);
					intent2.putExtra("aspectX", 1);
					intent2.putExtra("aspectY", 1);
					intent2.putExtra("outputX", 320);
					intent2.putExtra("outputY", 320);
					intent2.putExtra("return-data", true);
					startActivityForResult(intent2, REQUEST_SAVE_CODE);
				}
			}
		} else if (requestCode == REQUEST_SAVE_CODE) {

			if (resultCode == RESULT_OK) {
				Bundle extras = intent.getExtras();
				// The cropped bitmap from "return-data" is shown at once, before any upload
				// succeeds.
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				iv_headImg.setImageBitmap(bitmap);
				
				// The random 0–9999 part is added to the clock value as a number before the text
				// is appended, e.g. a clock of 5000 plus 42 gives 5042.jpg.
				String imageName = System.currentTimeMillis() + (int) (Math.random() * 10000) + ".jpg";
				File f = new File(ParameterUtil.saveImgTempPath);
				if (!f.exists()) {
					f.mkdirs();
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// First write at quality 100 into a temporary, separately named file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				
				byte[] array = out.toByteArray();
				
				File ff = new File(ParameterUtil.saveImgTempPath + imageName);
				try {
					FileOutputStream outStream = new FileOutputStream(ff);
					outStream.write(array);
					outStream.flush();
					outStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
					// On a write failure the user is told and no upload starts; the camera shot is
					// not deleted, because that step comes later.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
					return;
				}
				if (isRealImg) {
					File file = new File(realPath);
					if (file.exists()) {
						file.delete();
					}
				}
				String imageNameJpeg = System.currentTimeMillis() + (int) (Math.random() * 10000) + ".jpg";
				// The first file is decoded back and re-encoded at quality 95 into a second name.
				// The second file is the one uploaded.
				Bitmap bitmapJpeg = BitmapFactory
						.decodeFile(ParameterUtil.saveImgTempPath + imageName);
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				bitmapJpeg.compress(Bitmap.CompressFormat.JPEG, 95, byteOut);
				byte[] btyeArray = byteOut.toByteArray();

				File fJpeg = new File(ParameterUtil.saveImgTempPath
						+ imageNameJpeg);
				// Set before the write, so clipPath already names this file if the write fails and
				// the method returns.
				clipPath = fJpeg.getAbsolutePath();
				try {
					FileOutputStream outStreamJpeg = new FileOutputStream(fJpeg);
					outStreamJpeg.write(btyeArray);
					outStreamJpeg.flush();
					outStreamJpeg.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// If the second write fails, the quality-100 intermediate is removed before
					// returning.
					new File(ParameterUtil.saveImgTempPath + imageName).delete();
					Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					new File(ParameterUtil.saveImgTempPath + imageName).delete();
					Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the quality-95 file stays on disk, for the upload to read and later delete.
				File file = new File(ParameterUtil.saveImgTempPath + imageName);
				if (file.exists()) {
					file.delete();
				}
				createDialog("请稍后...");
				new UploadPicAcyncTask().execute();
			}
		}
	}

	/**
	 * 根据uri获取图片路径
	 */
	public String getPath(Uri uri) {
		// Queries the picked uri for the file-path column. It returns null when there is no row or
		// no such column, otherwise the first row's value. managedQuery leaves the cursor's
		// lifecycle to the activity.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0) {
			return null;
		}
		return cursor.getString(column_index);
	}
	
	
	
	
	/**
	 * 上传自定义头像
	 */
	class UploadPicAcyncTask extends AsyncTask<Void, Void, String> {
		
		@Override
		protected String doInBackground(Void... params) {
			
			HashMap<String, String> mMap = new HashMap<String, String>();
			
			// Form fields sent with the file: webVali, the bare file name after the last slash,
			// and the user id. The file itself goes in the "doc" part.
			mMap.put("webVali", ParameterUtil.webVali);
			mMap.put("uploadFileName", clipPath.substring(clipPath.lastIndexOf("/")+1));
			mMap.put("uid", userid);
			
			String strResult = UploadUtil.upload(ParameterUtil.webServiceUrl+"shdluploadImage.do", "doc", clipPath, mMap);
			
			String result = JsonFormater.divisionStr(strResult);
			SystemOut.println("result " + result);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every execute of this task is preceded by createDialog, so dismissing comes first
			// whatever the outcome.
			dialog.dismiss();
			// A reply of "{}" is treated as failure and keeps the local file. Any other reply
			// deletes the file before parsing.
			if (!"{}".equals(result)) {
				File file = new File(clipPath);
				if (file.exists()) {
					file.delete();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					if (state == 0) {
						// State 0 means success; the image is reloaded using the fileName the
						// server returns.
						FileUtils.loadHeadImg(MyInfoActivity.this,
								ParameterUtil.userHeadImg, iv_headImg,
								jsonObject.getString("fileName"));
					} else {
						Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyInfoActivity.this, "上传头像失败...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	
	/**
	 * 获取个人信息
	 */
	class getUserInfoAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Stays null if the service call throws, and onPostExecute reports that as a query
			// failure.
			String result = null;
			try {
				List<String> paramList = new ArrayList<String>();
				paramList.add(ParameterUtil.webVali);
				paramList.add(userid);
				
				String strResult = ServiceUtil.getServiceXML(
						ParameterUtil.webServiceUrl,
						ParameterUtil.webWs_userInfo, "getUserInfo",
						paramList, MyInfoActivity.this);
				result = JsonFormater.divisionStr(strResult);
			} catch (Exception e) {
			} finally {
				// Runs whether or not the call threw, so null is printed after a failure.
				SystemOut.println("result :" + result);
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.getInt("state");
					if (state == 0) {
						// Each getString or getInt throws JSONException on a missing key. Control
						// then jumps to the parse-failure toast, and the fields set before that
						// point stay shown.
						String nickname = jsonObject.getString("nickName");
						tc_nickname.setText(nickname);
						
						String persontag = jsonObject.getString("persontag");
						tv_signature.setText(persontag);
						
						defaultStr = jsonObject.getString("defaultMoment");
						
						String mobile = jsonObject.getString("mobile");
						tc_phoneNumber.setText(mobile);
						
						String tv_email = jsonObject.getString("email");
						tc_email.setText(tv_email);
						
						int pubLockFlag = jsonObject.getInt("pubLockFlag");//发布锁定
						int receiveTeamDataType = jsonObject.getInt("receiveTeamDataType");//接收分组
						
						
						// Only 0 and 1 are mapped; any other value leaves the label as it was. The
						// two checks below work the same way.
						if (receiveTeamDataType == 0) {//接收分组
							tv_teamState.setText("接收所有人");
						} else if (receiveTeamDataType == 1){
							tv_teamState.setText("只接收好友");
						}
						int allowGroupState = jsonObject.getInt("allowGroupState");//接受分组
						if (allowGroupState == 0) {
							tv_groupState.setText("所有人");
						} else if (allowGroupState == 1){
							tv_groupState.setText("好友");
						}
						
						// Publish lock levels: 0 unlocked, 1 locked to mutual followers, 2
						// private.
						if (pubLockFlag == 0) {
							tv_pubState.setText("未锁定");
						} else if (pubLockFlag == 1){
							tv_pubState.setText("已锁定(仅相互关注的好友)");
						} else if (pubLockFlag == 2) {
							tv_pubState.setText("私密");
						}
						
						String place = jsonObject.getString("curPlace");
						tv_place.setText(place);
						
						// The head image is loaded last, so a missing headImg key fails only after
						// all the text fields are filled.
						FileUtils.loadHeadImg(MyInfoActivity.this,
								ParameterUtil.userHeadImg, iv_headImg,
								jsonObject.getString("headImg"));
					} else {
						// A non-zero state shows the server's desc text.
						Toast.makeText(MyInfoActivity.this,
								jsonObject.getString("desc"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MyInfoActivity.this, "数据解析失败...",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyInfoActivity.this, "数据查询失败...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the profile after returning from an edit screen only when "Refresh" in the
		// "Change" store holds "1".
		SharedPreferences sp = getSharedPreferences("Change", Context.MODE_PRIVATE);
		String distribute = sp.getString("Refresh", "0");
		
		if (distribute.equals("1")) {
			createDialog("请稍后...");
			new getUserInfoAsyncTask().execute();
			
			SharedPreferences.Editor editor = sp.edit();
			// Clears the whole store, so the flag triggers a single reload.
			editor.clear();
			editor.commit();
		}
	}
}
