/*
 * Downloads an image into a TimeApp folder under DCIM on external storage when started with "url"
 * and "name" extras, unless a decodable image is already stored under that name. The name is
 * checked first, so only files that resolve inside TimeApp are read or written. The download runs
 * asynchronously through xUtils HttpUtils, and success is only logged.
 */
package com.lorberia.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorberia.schedule.cutimage.Log;

import java.io.File;
import java.io.IOException;

/*
 * The Service to down image from net
 */
public class DownImageService extends Service{
	
	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	
	@Override
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		// A null intent does nothing, and a missing extra is passed on as null.
		if(intent !=null){
			String url = intent.getStringExtra("url");
			String filename = intent.getStringExtra("name");
			downimage(url, filename);
		}
	}
	
	
	// function to down image
	private void downimage(String url,String filename){
		String imgpath = Environment.getExternalStorageDirectory()+"/DCIM/";
		File appdir = new File(imgpath, "TimeApp");
		// mkdir creates only TimeApp, not a missing DCIM parent.
		if (!appdir.isDirectory()) {
			try {
				appdir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stops before any read or download if the name, such as "../x.jpg", resolves outside
		// TimeApp.
		if (!isInsideDir(appdir, new File(appdir+"/"+filename))) {
			return;
		}
		// only download when no decodable image is stored yet
		Bitmap bmtemp = BitmapFactory.decodeFile(appdir+"/"+filename);
		if(bmtemp == null){
			// The download is asynchronous, so downimage returns before the file is written.
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.download(url, appdir+"/"+filename, new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					Log.e("TAG", " note image down ok");
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
	}
	

	
	private static boolean isInsideDir(File dir, File file) {
		try {
			// Appending the separator stops a sibling such as TimeApp2 from matching the prefix,
			// and canonical paths resolve ".." first.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service can only be started.
		return null;
	}

}
