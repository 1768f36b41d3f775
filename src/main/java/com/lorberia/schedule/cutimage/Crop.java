/*
 * Starts the system picker for any image type from an Activity, and shows a toast instead when no
 * app handles the request.
 */
package com.lorberia.schedule.cutimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 从相册选图：结果以请求码 REQUEST_PICK（9162）回到调用的 Activity 的 onActivityResult，
 * data.getData() 为所选图片的 Uri。
 */
public class Crop {

	public static final int REQUEST_PICK = 9162;

	/**
	 * context must be an Activity, since startActivityForResult is called on it.
	 */
	public static void pickImage(Context context) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		try {
			((Activity) context).startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可用的相册", Toast.LENGTH_SHORT).show();
		}
	}
}
