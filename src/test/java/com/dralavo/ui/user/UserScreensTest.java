/*
 * Drives the user screens of CommonActivity under Robolectric against the shared server from
 * StoreTests, checking results in the UserEntity singleton, in toasts and in the started intents.
 * Each test registers a fresh address, so an account left by an earlier run cannot clash with it.
 * Logins are counted by a listener on the loginController held by LocalApp, so listenToLogins must
 * run before the logins it should count. Screens are opened by an extra key, and follow opens the
 * intent a screen just started, then waits out its loading dialog. The main looper is idled after
 * each click that shows a dialog or a fragment.
 */
package com.dralavo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.view.dialog.LoginDialogFragment;
import com.dralavo.controller.GetResourcesController;
import com.dralavo.controller.LoginController;
import com.dralavo.controller.RegisterController;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Login;
import com.dralavo.model.httpmsg.Register;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.base.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user screens against the store server stand-in: register, log in, account page, profile, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	/**
	 * The Robolectric application of the current test; it resolves strings and records the
	 * activities started from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Raised only by the listener from listenToLogins, so a login made before that call is not
	 * counted.
	 */
	private int failedLogins, succeededLogins;

	@Test
	public void registerLogsInAndLoginRefusesAWrongPasswordOnce() throws Exception {
		String base = StoreTests.server().baseUrl();
		// Added before any login, so the login that registering makes is counted too.
		listenToLogins();
		// nanoTime makes the address unique on each run, so registering it is not refused as a
		// duplicate on the shared server.
		String mail = "reg" + System.nanoTime() + "@example.com";
		CommonActivity login = open("login");
		type(login, R.id.edt_txt_login_name, "reader"); // the sample users' names are no e-mail
		type(login, R.id.edit_txt_login_password, "reader123");
		login.findViewById(R.id.btn_login).performClick();
		// The name is refused on screen before any request, because it is not an e-mail address;
		// no login is sent, so neither counter moves.
		assertEquals(app.getString(R.string.error_email_required), ShadowToast.getTextOfLatestToast());

		// The right title button starts the register screen; follow asserts that its intent
		// carries the "register" key.
		login.findViewById(R.id.right_button).performClick();
		CommonActivity register = follow(login, "register");
		register.findViewById(R.id.register_protocol).performClick();
		// Waited for rather than read at once, so the check does not depend on the start being
		// synchronous.
		assertTrue(StoreTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent protocol = shadowOf(app).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), protocol.getComponent().getClassName());
		assertEquals(base + "page/protocol", protocol.getStringExtra("WEBVIEWURL"));
		type(register, R.id.register_name, mail);
		type(register, R.id.register_password, "secret1");
		register.findViewById(R.id.register_submit).performClick();
		// Both screens finish after registering; the login screen under the register screen closes
		// on the same successful login.
		assertTrue(StoreTests.waitFor(login::isFinishing)); // the login screen under it hears the login
		assertTrue(register.isFinishing());
		assertTrue(UserEntity.getInstance().getLoginstate());
		assertEquals(mail, UserEntity.getInstance().getUserName());

		CommonActivity again = open("login");
		type(again, R.id.edt_txt_login_name, mail);
		// Enter on the password field submits the wrong password, giving the single failed login.
		enter(type(again, R.id.edit_txt_login_password, "wrong99"));
		type(again, R.id.edit_txt_login_password, "secret1");
		again.findViewById(R.id.btn_login).performClick(); // answered after any earlier request
		assertTrue(StoreTests.waitFor(again::isFinishing));
		// One failure from the wrong password; two successes, one made by registering and one by
		// the correct password.
		assertEquals(1, failedLogins);
		assertEquals(2, succeededLogins);

		// Fetches the resource info, so the sign-up link points at the test server before the QQ
		// button reads it.
		new GetResourcesController().sendGetResourcesAction(app);
		assertTrue(StoreTests.waitFor(() -> LocalApp.getResourcesInfo() != null && LocalApp.getResourcesInfo().qqSignUpUrl.startsWith(base)));
		open("login").findViewById(R.id.ll_qq_login).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(base + "page/oauth?source=qq", page.getStringExtra("WEBVIEWURL"));
	}

	@Test
	public void accountPageEditsTheProfileChangesThePasswordAndLogsOut() throws Exception {
		StoreTests.server();
		String mail = "acc" + System.nanoTime() + "@example.com";
		RegisterController registration = new RegisterController();
		// On a successful registration, the listener logs in through the app's shared controller
		// with the same address and password.
		registration.addListener(new RegisterController.IRegisterListener() {
			public void onRegisterSuccess(Register register) {
				LocalApp.getInstance().loginController.sendLoginAction(app, mail, "first11");
			}

			public void onRegisterFailed(String errInfo) {
			}
		});
		registration.sendRegisterAction(app, mail, "first11");
		// Added after the request is sent, so the wait below relies on that login finishing only
		// after this listener is in place.
		listenToLogins();
		assertTrue(StoreTests.waitFor(() -> succeededLogins == 1));

		CommonActivity account = open("user_info");
		assertEquals(mail, text(account, R.id.tv_user_name));
		account.findViewById(R.id.tr_modify_user_info).performClick();
		CommonActivity edit = follow(account, "edit_userinfo");
		assertEquals(mail, text(edit, R.id.tv_private_info_eml)); // the address registered with
		type(edit, R.id.et_private_info_nickname, "Night Owl");
		// List positions chosen so the values read back are known: sex 1 gives "女", province 2
		// gives "广东", city 1 gives "深圳" among that province's cities.
		pick(edit, R.id.sex_text, 1);
		pick(edit, R.id.province_text, 2);
		pick(edit, R.id.city_text, 1);
		// The right title button saves the profile; the save is shown by the "Saved" toast.
		edit.findViewById(R.id.right_button).performClick();
		assertTrue(StoreTests.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast())));
		// The account page under the edit screen shows the new nickname without being reopened.
		assertEquals("Night Owl", text(account, R.id.tv_user_nick_name));
		account.findViewById(R.id.tr_modify_user_info).performClick();
		// Reopened to prove the edited values come back on a fresh load, not just from the fields
		// typed into.
		CommonActivity readBack = follow(account, "edit_userinfo");
		assertEquals("Night Owl", text(readBack, R.id.et_private_info_nickname));
		assertEquals("女", text(readBack, R.id.sex_text));
		assertEquals("广东", text(readBack, R.id.province_text));
		assertEquals("深圳", text(readBack, R.id.city_text));

		// avatar from the gallery, cropped, uploaded
		String avatar = UserEntity.getInstance().getAvatar();
		// Position 0 of the image dialog chooses the gallery, which is started for a result.
		pick(readBack, R.id.iv_private_info_img, 0);
		ShadowActivity shadow = shadowOf(readBack);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Answers the gallery with an image URI; the screen then asks to crop it.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries a 16 by 16 bitmap under "data", which the screen uploads as the
		// new avatar.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
		assertTrue(StoreTests.waitFor(() -> !avatar.equals(UserEntity.getInstance().getAvatar())));
		assertTrue(UserEntity.getInstance().getAvatar().contains("/files/avatar/"));

		account.findViewById(R.id.tr_modify_password).performClick();
		CommonActivity modify = follow(account, "modif_password");
		type(modify, R.id.et_old_password, "first11");
		// Enter on the new-password field submits the change, and the screen finishes when the
		// server accepts it.
		enter(type(modify, R.id.et_new_password, "second22"));
		assertTrue(StoreTests.waitFor(modify::isFinishing));
		// the next start: the saved user logs in again with the saved password (LocalApp.onCreate)
		UserEntity.clear();
		// Clearing the singleton and reading it back takes the user from storage, so the login
		// below only succeeds if the new password was saved.
		UserEntity saved = UserEntity.getInstance().read();
		LocalApp.getInstance().loginController.sendLoginActionAuto(app, saved.getUserName(), saved.getPwd());
		assertTrue(StoreTests.waitFor(() -> succeededLogins + failedLogins == 2));
		// The first success came from the login after registering, the second from this automatic
		// login, so no login failed.
		assertEquals(2, succeededLogins);
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast()); // sent once

		// Logging out clears the login state both in memory and in storage, as the next two
		// asserts check.
		account.findViewById(R.id.button_exit).performClick();
		assertTrue(StoreTests.waitFor(account::isFinishing));
		assertFalse(UserEntity.getInstance().getLoginstate());
		assertFalse(UserEntity.getInstance().read().getLoginstate());

		LoginDialogFragment prompt = LoginDialogFragment.newInstance();
		// Shown on readBack, a screen not finished by the logout.
		prompt.show(readBack.getSupportFragmentManager());
		// Lets the fragment transaction run, so the dialog exists before it is read.
		idle();
		Dialog dialog = prompt.getDialog();
		dialog.findViewById(R.id.btn_login).performClick();
		// The login button of the prompt starts the login screen, keyed by "login", and closes the
		// dialog.
		assertTrue(shadowOf(app).getNextStartedActivity().hasExtra("login"));
		assertFalse(dialog.isShowing());
	}

	private void listenToLogins() {
		LocalApp.getInstance().loginController.addListener(new LoginController.ILoginListener() {
			public void onLoginSuccess(Login login) {
				succeededLogins++;
			}

			public void onLoginFailed(String errInfo) {
				failedLogins++;
			}
		});
	}

	private CommonActivity open(String key) {
		// The key is both the extra's name and its value; CommonActivity picks its screen by the
		// extra that is present.
		return open(new Intent(app, CommonActivity.class).putExtra(key, key));
	}

	private static CommonActivity open(Intent intent) {
		// setup runs the activity up to resumed; the idle after it runs the work that was posted
		// while it started.
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the CommonActivity screen (this key) that the activity just started; waits until it has loaded. */
	private static CommonActivity follow(Activity from, String key) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue(next.hasExtra(key));
		CommonActivity activity = open(next);
		// The latest dialog is taken to be the new screen's loading dialog; with none shown, the
		// wait passes at once.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(StoreTests.waitFor(() -> wait == null || !wait.isShowing()));
		return activity;
	}

	/** Clicks the view, then the item at this position in the list dialog it opens. */
	private static void pick(Activity activity, int id, int position) {
		activity.findViewById(id).performClick();
		idle();
		// The list dialog only exists after the idle above; its item is clicked with no view, and
		// its position is used as the id.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		list.performItemClick(null, position, position);
		idle();
	}

	private static EditText type(Activity activity, int id, String text) {
		// Returns the field, so that enter can be called on it directly.
		EditText edit = (EditText) activity.findViewById(id);
		edit.setText(text);
		return edit;
	}

	/** Enter as a keyboard sends it: down, then up. */
	private static void enter(EditText edit) {
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper; a server answer still needs
		// StoreTests.waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
