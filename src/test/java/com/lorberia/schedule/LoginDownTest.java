/*
 * Drives the app under Robolectric against the test server to check what happens after a login. A
 * login must end its download dialog without the error dialog, and the 我的 tab must then show the
 * portrait. A guest's items must survive an e-mail registration and be gone after logging in to
 * another account, and 生日 must be listed beside downloaded categories. Server-side data is seeded
 * first through LoginTest's HTTP helpers, then the app is driven screen by screen, and
 * LoginTest.runUntil waits for the app's background work between steps.
 */
package com.lorberia.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorberia.schedule.CommonDialog.LoginDownErrorServiceDialog;
import com.lorberia.schedule.CommonDialog.LoginDownServiceDialog;
import com.lorberia.schedule.applcation.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

/**
 * The download after login ends without a false prompt and the me page shows the portrait;
 * e-mail registration keeps a guest's items; 生日 is among the categories after login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDownTest {

	@Test
	public void loginOfAnAccountWithDataEndsTheDownloadWithoutPromptAndShowsThePortrait() throws Exception {
		String phone = LoginTest.newPhone();
		int uid = LoginTest.registerElsewhere(phone);
		// Another device's schedule item and repeat go onto the server before this install logs
		// in, so the login has data to download.
		LoginTest.upload("schedule_SynchronousDataManipulationNew.do", "json", "", LoginTest.schedule(uid, "别处记的事"));
		LoginTest.upload("repeat_synUpRepNew.do", "json", "data", LoginTest.repeat(uid, "每天喝水"));
		// The list title goes under dataTitle with an empty data field; it is the record this test
		// reads back locally.
		LoginTest.post("userDetail_synUpTbUserDetailAdnDetailTitle.do", "data", "", "dataTitle",
				"{\"classTitle\":[{\"id\":-1,\"uid\":" + uid + ",\"titles\":\"买菜清单\",\"updateState\":1}]}");
		Activity hub = AppHost.next(LoginTest.loginWithPhone(phone));
		downloadEndsWithoutPrompt();
		// The downloaded title is stored locally under the account id; the first title read back
		// must be this one.
		assertEquals("买菜清单", App.getDBcApplication().getAllNoteTitlesData(String.valueOf(uid), false).get(0).titles);
		assertPortrait(hub);
	}

	@Test
	public void guestsFirstStartAndItsNewPhoneAccountEndTheDownloadWithoutPrompt() throws Exception {
		Activity hub = AppHost.guestHub();
		downloadEndsWithoutPrompt();
		// On the guest hub, the 我的 tab's ll2 entry opens the upgrade screen that takes a phone and
		// code.
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		hub.findViewById(R.id.ll2).performClick();
		Activity upgrade = AppHost.next(hub);
		LoginTest.enterPhoneAndCode(upgrade, LoginTest.newPhone());
		upgrade.findViewById(R.id.login_button).performClick();
		// The upgrade is done once the upgrade screen has started its next activity.
		LoginTest.runUntil(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		Activity account = AppHost.next(upgrade);
		downloadEndsWithoutPrompt();
		assertPortrait(account);
	}

	@Test
	public void guestRegisteringByEmailKeepsItsItemsAndLoginToAnotherAccountClearsThem() throws Exception {
		// A random address gives a second account on each run; it is registered before the guest
		// exists, with password secret2, and is logged in to at the end.
		String other = "o" + new Random().nextInt(1000000) + "@example.org";
		LoginTest.post("user_regis.do", "uEmail", other, "uPwd", "secret2", "uId", "");
		Activity hub = AppHost.guestHub();
		LoginTest.addItem(hub, "游客的事一");
		LoginTest.addItem(hub, "游客的事二");
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		hub.findViewById(R.id.ll2).performClick();
		Activity phoneScreen = AppHost.next(hub);
		phoneScreen.findViewById(R.id.login_textview).performClick();
		Activity register = FaultsTest.emailScreen(phoneScreen, "邮箱注册");
		assertNull(FaultsTest.submit(register, "r" + new Random().nextInt(1000000) + "@example.org", "secret1"));
		int uid = Integer.parseInt(LoginTest.pref("userId"));
		// The guest's two items are uploaded in the background after registration, so this waits
		// until both are on the server under the account id now in the preferences.
		LoginTest.runUntil(() -> LoginTest.serverItem(uid, "游客的事一") != null && LoginTest.serverItem(uid, "游客的事二") != null);
		// The local row has taken the server's cId as its schID.
		assertEquals(LoginTest.serverItem(uid, "游客的事二").get("cId").getAsString(), LoginTest.localItem("游客的事二").get("schID"));
		assertNotNull(LoginTest.localItem("游客的事一"));

		Activity next = AppHost.next(register);
		next.findViewById(R.id.start_btn).performClick();
		Activity codeScreen = FaultsTest.logOut(AppHost.next(next));
		codeScreen.findViewById(R.id.login_textview).performClick();
		assertNull(FaultsTest.submit(FaultsTest.emailScreen(codeScreen, "邮箱登录"), other, "secret2"));
		// After logging in to the other account, the guest's items are no longer stored locally.
		assertNull(LoginTest.localItem("游客的事一"));
	}

	@Test
	public void loginOnAFreshInstallListsBirthdayBesideTheAccountsCategories() throws Exception {
		String phone = LoginTest.newPhone();
		String uid = String.valueOf(LoginTest.registerElsewhere(phone));
		// another device uploaded its categories, as the app does: not 生日 (state 0, never uploaded)
		LoginTest.post("attentionNew_synTbTagNew.do", "uid", uid, "data", "[{\"id\":2,\"uid\":" + uid
				+ ",\"tagName\":\"生活\",\"orderIndex\":1,\"color\":\"0\",\"remark\":\"2\",\"stateTag\":1}]");
		Activity hub = AppHost.next(LoginTest.loginWithPhone(phone));
		// Waits until category 2, uploaded above, has been written to the local tag table.
		LoginTest.runUntil(() -> "生活".equals(App.getDBcApplication().QueryTagNameData(2).get("ctgText")));
		hub.findViewById(R.id.sch_title_tv).performClick();
		// The latest dialog is the one sch_title_tv opened, holding the category grid.
		GridView categories = ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
		String shown = "";
		// Each row is built straight from the adapter instead of from the grid's child views. A
		// row containing 生日 adds 生日 and one containing 生活 adds 生活, so both words must appear, and
		// shown is the failure message.
		for (int i = 0; i < categories.getCount(); i++) {
			View row = categories.getAdapter().getView(i, null, categories);
			shown += FaultsTest.find(row, "生日") != null ? "生日" : FaultsTest.find(row, "生活") != null ? "生活" : "";
		}
		assertTrue(shown, shown.contains("生日") && shown.contains("生活"));
	}

	/** The download dialog the hub opened closes, and no "数据下载未完成" prompt follows it. */
	private static void downloadEndsWithoutPrompt() throws Exception {
		// The dialog opened last must be the download dialog; its string form is the failure
		// message.
		Dialog down = ShadowDialog.getLatestDialog();
		assertTrue(String.valueOf(down), down instanceof LoginDownServiceDialog);
		LoginTest.runUntil(() -> !down.isShowing());
		// Once it closes, the latest dialog must not be the download error dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDownErrorServiceDialog);
	}

	/** The me tab shows the picture saved under the server's portrait name, which the server serves. */
	private static void assertPortrait(Activity hub) throws Exception {
		hub.findViewById(R.id.main_botton_rl_my).performClick();
		AppHost.idle(500);
		ImageView portrait = hub.findViewById(R.id.image_img);
		String name = LoginTest.pref("userPhotoPath");
		// Robolectric's shadow bitmap records the file path the bitmap was decoded from.
		String shown = shadowOf(((BitmapDrawable) portrait.getDrawable()).getBitmap()).getCreatedFromPath();
		// The saved file is named after the server's portrait name, with each '/' replaced by '0'.
		assertEquals(name.replace('/', '0'), new File(shown).getName());
		// The server must also serve that portrait name as a PNG image.
		URLConnection image = new URL(AppHost.server().baseUrl() + "/TbDU_showImage.htm?imageName=" + name).openConnection();
		assertEquals("image/png", image.getContentType());
	}
}
