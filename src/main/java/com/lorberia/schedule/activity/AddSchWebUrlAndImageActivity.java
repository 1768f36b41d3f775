/*
 * Lets the user attach one web address and one picture to a channel schedule item, then hands both
 * back to the caller. init fills the address field and imagepath from the launching intent.
 * showImage redraws the preview from imagepath, while the delete button and the Crop.REQUEST_PICK
 * result change imagepath. The confirm button returns "url" and "imagepath" with RESULT_OK;
 * leaving through the back button sets no result, so the caller gets the default cancel.
 */
package com.lorberia.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorberia.schedule.R;
import com.lorberia.schedule.annotation.ViewResId;
import com.lorberia.schedule.constants.URLConstants;
import com.lorberia.schedule.cutimage.Crop;
import com.lorberia.schedule.utils.PathFromUriUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 频道日程的附加信息：一个网址和一张图片。传入 "weburl"、"imagepath"（现有的，可为空）和 "isedit"
 * （1 新建，2 编辑）；确定后以 "url"、"imagepath" 返回 RESULT_OK。图片是本地文件路径时由
 * NewFocusShareService 上传并换成服务器上的名字；编辑时传入的可能已是服务器上的名字。
 */
public class AddSchWebUrlAndImageActivity extends BaseActivity implements View.OnClickListener {

	@ViewResId(id = R.id.top_ll_back)
	private View top_ll_back;
	@ViewResId(id = R.id.top_ll_right)
	private View top_ll_right;
	@ViewResId(id = R.id.weburl_et)
	private EditText weburl_et;
	@ViewResId(id = R.id.weburl_clear_tv)
	private View weburl_clear_tv;
	@ViewResId(id = R.id.image_iv)
	private ImageView image_iv;
	@ViewResId(id = R.id.addimage_tv)
	private TextView addimage_tv;
	@ViewResId(id = R.id.deleteimage_tv)
	private TextView deleteimage_tv;

	/**
	 * Empty string means no picture; init and the delete button both store "" rather than null,
	 * and showImage tests only against "".
	 */
	private String imagepath = "";
	private int isedit = 1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_addschweburlandimage);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("weburl");
		if (url != null) {
			weburl_et.setText(url);
			weburl_et.setSelection(url.length());
		}
		imagepath = getIntent().getStringExtra("imagepath") == null ? "" : getIntent().getStringExtra("imagepath");
		// Only showImage reads isedit: with 2, a path that is not an existing file is treated as a
		// server image name.
		isedit = getIntent().getIntExtra("isedit", 1);
		showImage();
	}

	@Override
	protected void setListener() {
		top_ll_back.setOnClickListener(this);
		top_ll_right.setOnClickListener(this);
		weburl_clear_tv.setOnClickListener(this);
		addimage_tv.setOnClickListener(this);
		deleteimage_tv.setOnClickListener(this);
	}

	@Override
	protected void setAdapter() {
	}

	/** 本地文件直接显示；编辑时不是本地文件的按服务器上的图片名显示 */
	private void showImage() {
		if ("".equals(imagepath)) {
			image_iv.setVisibility(View.GONE);
			deleteimage_tv.setVisibility(View.GONE);
			return;
		}
		image_iv.setVisibility(View.VISIBLE);
		deleteimage_tv.setVisibility(View.VISIBLE);
		// An existing file is shown from disk. With isedit 2, any other value is loaded from the
		// server by name, with imageType 15 and imageSizeType 1 fixed in the URL. For a new item
		// whose file does not exist, the view is made visible but no load is started.
		if (new File(imagepath).exists()) {
			ImageLoader.getInstance().displayImage("file://" + imagepath, image_iv, base_options);
		} else if (isedit == 2) {
			ImageLoader.getInstance().displayImage(URLConstants.HOST + "/TbDU_showImage.htm?imageName=" + imagepath
					+ "&imageType=15&imageSizeType=1", image_iv, base_options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_ll_back:
				finish();
				break;
			case R.id.weburl_clear_tv:
				weburl_et.setText("");
				break;
			case R.id.addimage_tv:
				Crop.pickImage(this);
				break;
			case R.id.deleteimage_tv:
				// Clearing imagepath also hides the preview and the delete button, and "" is what
				// confirm then returns as the picture.
				imagepath = "";
				showImage();
				break;
			case R.id.top_ll_right:
				String url = weburl_et.getText().toString().trim();
				// An empty address skips all checks and is returned as "", so the link can be
				// cleared.
				if (!"".equals(url)) {
					if (!url.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
						url = "http://" + url;
					}
					// On an invalid address the page stays open and nothing is returned.
					if (!Patterns.WEB_URL.matcher(url).matches()) {
						Toast.makeText(this, "网址格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.putExtra("imagepath", imagepath);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick carrying a URI is used; if PathFromUriUtils gives no path, the
		// previous picture stays in place.
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = PathFromUriUtils.getPath(this, data.getData());
			if (path == null) {
				Toast.makeText(this, "无法读取这张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			imagepath = path;
			showImage();
		}
	}
}
