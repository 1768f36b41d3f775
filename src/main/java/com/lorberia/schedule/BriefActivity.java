/*
 * Shows an about screen with a back button and three other buttons. The first two open a dialog
 * anchored at the bottom through dialogShowClick, passing 0 or 1. MyAboutClick wires that dialog's
 * buttons and uses the same number to choose which link to open in a browser or copy to the
 * clipboard. The third button opens a profile page in a browser directly.
 */
package com.lorberia.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

public class BriefActivity extends BaseActivity {
	private LinearLayout brief_back;
	private Button brief_button_iphone, brief_button_android,
			brief_button_about_as;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.briefactivity);

		brief_back = (LinearLayout) findViewById(R.id.brief_back);
		brief_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BriefActivity.this.finish();
			}
		});

		brief_button_iphone = (Button) findViewById(R.id.brief_button_iphone);
		brief_button_iphone
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShowClick(0);
					}
				});

		brief_button_android = (Button) findViewById(R.id.brief_button_android);
		brief_button_android
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogShowClick(1);
					}
				});

		brief_button_about_as = (Button) findViewById(R.id.brief_button_about_as);
		brief_button_about_as
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri
								.parse("http://e.weibo.com/1000000000/profile?type=0");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
	}

	/**
	 * In MyAboutClick, a typeFrom of 0 selects the app-store link and 1 selects the website link.
	 */
	private void dialogShowClick(int typeFrom) {
		Dialog dialog = new Dialog(this, R.style.dialog_translucent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 0.92f;
		// The dialog sits at the bottom centre of the screen and closes when the user touches
		// outside it.
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);
		View more_pop_menu = LayoutInflater.from(BriefActivity.this).inflate(
				R.layout.dialog_about_as, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(more_pop_menu);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is the display width minus 30 pixels, so 720 becomes 690, leaving 15 pixels on
		// each side when centred.
		params.width = this.getWindowManager().getDefaultDisplay().getWidth() - 30;
		dialog.show();
		// The helper object is not stored in a field; each button holds it as its listener, which
		// keeps it alive while the dialog exists.
		new MyAboutClick(dialog, more_pop_menu, typeFrom);

	}

	/**
	 * Binds the open, copy and close buttons of one dialog and remembers which link that dialog
	 * serves.
	 */
	class MyAboutClick implements View.OnClickListener {
		private Button main_bt_open, main_bt_copy, main_bt_close;
		private Dialog dialog;
		private int typeFrom;

		public MyAboutClick(Dialog dialog, View contentView, int typeFrom) {
			this.dialog = dialog;
			this.typeFrom = typeFrom;
			main_bt_open = (Button) contentView.findViewById(R.id.main_bt_open);
			main_bt_open.setOnClickListener(this);

			main_bt_copy = (Button) contentView.findViewById(R.id.main_bt_copy);
			main_bt_copy.setOnClickListener(this);

			main_bt_close = (Button) contentView
					.findViewById(R.id.main_bt_close);
			main_bt_close.setOnClickListener(this);
		}

		public void onClick(View v) {

			// Every button, close included, goes on to dismiss the dialog after its own action.
			switch (v.getId()) {
			case R.id.main_bt_open:
				Uri uri = null;
				if (typeFrom == 0) {
					uri = Uri
							.parse("https://itunes.apple.com/us/app/example-app/id100000000");
				} else if (typeFrom == 1) {
					uri = Uri.parse("http://www.schedule.example");
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			case R.id.main_bt_copy:
				// Copies the same link that the open button would launch, then confirms with a
				// short toast.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (typeFrom == 0) {
					cmb.setText("https://itunes.apple.com/us/app/example-app/id100000000");
				} else if (typeFrom == 1) {
					cmb.setText("http://www.schedule.example");
				}
				Toast.makeText(BriefActivity.this, "复制成功...",
						Toast.LENGTH_SHORT).show();
				break;
			}
			dialog.dismiss();

		}
	}

}
