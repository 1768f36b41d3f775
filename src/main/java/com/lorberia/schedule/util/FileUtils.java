/*
 * Helpers for the older screens, built around the server at ParameterUtil.webServiceUrl. The image
 * loaders build a showImage address from an image name and keep a local copy named after its last
 * path segment. The count, notice and score calls each send one JSON string through
 * ServiceUtil.getServiceXML off the main thread. Where a handler is given, it receives message 0
 * after a successful result.
 */
package com.lorberia.schedule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版界面用的文件、图片与小工具：下载文件、加载头像与图片（本地有缓存先用缓存）、
 * 未读动态数、会话通知、积分上报。
 */
public class FileUtils {

	/**
	 * 把 url 的内容下载保存到 path；失败时不留半截文件
	 */
	public void downloadIs(String url, String path) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(path);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 returns before the output file is opened, so no file is
			// created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A read or write failure deletes the partly written file.
			file.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 缩放到 width × height 像素
	 */
	public static Bitmap decodeFile(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 服务器上图片的地址
	 */
	private static String imageUrl(String imageName) {
		return ParameterUtil.webServiceUrl + "showImage!showImage.do?imageName=" + imageName
				+ "&imageType=2&imageSizeType=5&webVali=" + ParameterUtil.webVali;
	}

	/** 本地缓存文件名：图片名最后一个 "/" 之后的部分 */
	private static String localName(String imageName) {
		// "a/b/c.jpg" gives "c.jpg"; a name without "/" is used whole, since lastIndexOf returns
		// -1.
		return imageName.substring(imageName.lastIndexOf("/") + 1);
	}

	/**
	 * 头像（方角），缓存在 dir 下
	 */
	public static void loadHeadImg(Context context, String dir, ImageView imageView, String imageName) {
		loadImage(dir, imageView, imageName, 1);
	}

	/**
	 * 头像（圆角），缓存在 dir 下
	 */
	public static void loadRoundHeadImg(Context context, String dir, ImageView imageView, String imageName) {
		loadImage(dir, imageView, imageName, 0);
	}

	/**
	 * "我的" 页格子里的图标，缓存在 dir 下
	 */
	public static void loadMyFragmentImg(Context context, String dir, ImageView imageView, String imageName) {
		loadImage(dir, imageView, imageName, 1);
	}

	private static void loadImage(String dir, ImageView imageView, String imageName, int style) {
		// A null or empty name starts no task and leaves the view as it was.
		if (imageName == null || "".equals(imageName)) {
			return;
		}
		// loadHeadImg and loadMyFragmentImg pass style 1, and loadRoundHeadImg passes 0.
		new LoadHeadImage().execute(imageView, imageUrl(imageName), localName(imageName), dir, style);
	}

	/**
	 * 加载图片时显示进度条，完成后隐藏；图片缓存在 dir 下
	 */
	public static void loadImgInProgress(Context context, final ProgressBar progressBar, final ImageView imageView,
			final String imageName, final String dir) {
		progressBar.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				File folder = new File(dir);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// dir is joined without a separator, so it must end with "/" as the ParameterUtil
				// directories do.
				String path = dir + localName(imageName);
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// A cached file that decodes is used as is; otherwise the image is downloaded to
				// the same path and decoded again, and a failed download leaves bitmap null.
				if (bitmap == null) {
					new FileUtils().downloadIs(imageUrl(imageName), path);
					bitmap = BitmapFactory.decodeFile(path);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The progress bar is hidden even when no image was obtained; the image view
				// changes only on success.
				progressBar.setVisibility(View.GONE);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	/**
	 * 取未读动态数：存入私有 xml "message" 的 "count"，有未读时在 textView 上显示数字，
	 * 之后若有 handler 则通知它刷新
	 */
	public static void downDynamic(final Context context, final Handler handler, final TextView textView,
			final String userid) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					jsonObject.put("isTeam", "1");
					List<String> paramList = new ArrayList<String>();
					paramList.add(jsonObject.toString());
					String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
							ParameterUtil.webWs_timeInfo, "getInfoTrendsCount", paramList, context);
					return JsonFormater.divisionStr(strResult);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// Null and "{}" both mean there is no usable reply, and a state other than 1 is
				// ignored too.
				if (result == null || "{}".equals(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("state") != 1) {
						return;
					}
					int count = jsonObject.getInt("notReadItsCount");
					SharedPreferences sp = context.getSharedPreferences("message", Context.MODE_PRIVATE);
					// The count is saved as text whether or not a textView is given.
					sp.edit().putString("count", String.valueOf(count)).commit();
					if (textView != null) {
						if (count > 0) {
							textView.setText(String.valueOf(count));
							textView.setVisibility(View.VISIBLE);
						} else {
							// A zero count hides the badge.
							textView.setVisibility(View.GONE);
						}
					}
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 下载新的会话通知（团队通知、留言等）并合并进本地会话表，之后若有 handler 则通知它刷新
	 */
	public static void downTeamNotice(final Context context, final Handler handler, final String userid) {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// beforId is the stored sessionMaxId, or "0" when none is stored yet.
					String beforId = context.getSharedPreferences("sessionMaxIdXml", Context.MODE_PRIVATE)
							.getString("sessionMaxId", "0");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					jsonObject.put("beforId", beforId);
					List<String> paramList = new ArrayList<String>();
					paramList.add(jsonObject.toString());
					String strResult = ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl,
							ParameterUtil.webWs_userInfo, "getNewIts", paramList, context);
					// Success means sessionJsonToList returned non-null; any exception counts as
					// failure, and the handler is notified only on success.
					return JsonFormater.sessionJsonToList(context, JsonFormater.divisionStr(strResult)) != null;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (ok && handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}.execute();
	}

	/**
	 * 上报一次得分行为（type 为行为类别），结果不需处理
	 */
	public static void addTimeTableScore(final Context context, final String userid, final int type) {
		// A plain thread: nothing waits for it, its reply is discarded and failures are only
		// printed.
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("webVali", ParameterUtil.webVali);
					jsonObject.put("uid", userid);
					jsonObject.put("type", type);
					List<String> paramList = new ArrayList<String>();
					paramList.add(jsonObject.toString());
					ServiceUtil.getServiceXML(ParameterUtil.webServiceUrl, ParameterUtil.webWs_userInfo,
							"addScoreByType", paramList, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
