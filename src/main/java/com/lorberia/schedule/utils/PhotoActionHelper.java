/*
 * Builds and launches the intent for an image-cropping Activity, then reads the crop result path
 * back. ClipBuilder collects the input path, output path and request code, and start puts both
 * paths into the intent as extras. getOutputPath reads EXTRA_OUTPUT_PATH from the result intent
 * once the cropping screen has finished.
 */
package com.lorberia.schedule.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开裁剪图片界面：clipImage(activity, 裁剪界面).input(原图).output(输出路径).requestCode(n).start()，
 * 裁剪界面把输出路径放进结果 Intent（EXTRA_OUTPUT_PATH），由 getOutputPath 取出。
 */
public class PhotoActionHelper {

	/** 原图路径 */
	public static final String EXTRA_INPUT_PATH = "input_path";
	/** 裁剪结果保存路径 */
	public static final String EXTRA_OUTPUT_PATH = "output_path";

	/**
	 * Starting point of the builder chain; nothing is launched until start is called.
	 */
	public static ClipBuilder clipImage(Activity activity, Class<? extends Activity> clipActivity) {
		return new ClipBuilder(activity, clipActivity);
	}

	/**
	 * 裁剪结果路径，没有时为 null
	 */
	public static String getOutputPath(Intent data) {
		// A null result intent, for example when the user cancels, gives null.
		return data == null ? null : data.getStringExtra(EXTRA_OUTPUT_PATH);
	}

	public static class ClipBuilder {
		private final Activity activity;
		private final Class<? extends Activity> clipActivity;
		private String input;
		private String output;
		/**
		 * Stays 0 unless requestCode is called; input and output stay null and are sent as null
		 * extras if they are not set.
		 */
		private int requestCode;

		ClipBuilder(Activity activity, Class<? extends Activity> clipActivity) {
			this.activity = activity;
			this.clipActivity = clipActivity;
		}

		public ClipBuilder input(String path) {
			this.input = path;
			return this;
		}

		public ClipBuilder output(String path) {
			this.output = path;
			return this;
		}

		public ClipBuilder requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		/**
		 * The result arrives in onActivityResult of the activity given to clipImage, under the
		 * chosen request code.
		 */
		public void start() {
			Intent intent = new Intent(activity, clipActivity);
			intent.putExtra(EXTRA_INPUT_PATH, input);
			intent.putExtra(EXTRA_OUTPUT_PATH, output);
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
