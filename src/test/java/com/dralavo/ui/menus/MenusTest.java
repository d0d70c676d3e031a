/*
 * Robolectric tests for the "me" hub and the screens it opens, driven against a local store
 * server. Each test prepares the server through StoreTests, and most also sign in through it.
 * fromMyInfo then shows MyInfoFragment in a CommonActivity, clicks one entry and opens the intent
 * that click started as the next screen; open is the shared step that turns any started intent
 * into its fragment. Server replies arrive off the main thread, so assertions poll through until.
 * UserEntity is shared between tests and is cleared after each one. The message-polling test moves
 * the JVM's default time zone and puts it back in a finally block.
 */
package com.dralavo.ui.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.controller.GetResourcesController;
import com.dralavo.db.Manager.PullMessageEntityManager;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.PullMessageEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.Comment;
import com.dralavo.receiver.PullMessageReceiver;
import com.dralavo.service.PullMessageService;
import com.dralavo.stubserver.StoreServer;
import com.dralavo.ui.GuideActivity;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.base.activity.CommonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The "me" hub and the menu screens it opens: sign-in, coupons, comments, settings with the pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * Application context used for building intents, reading strings and reaching the shadows that
	 * record started activities and services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void signOut() {
		// UserEntity keeps the signed-in user behind getInstance, so it is cleared after each test
		// and the next test starts signed out.
		UserEntity.clear();
	}

	/** Opens the screen of a started CommonActivity intent and returns its fragment. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T open(Intent intent) {
		// setup() runs create, start and resume. Idling the main looper then runs posted fragment
		// transactions, so the fragment is attached to R.id.base_content before the lookup. The
		// cast is unchecked, so a wrong type only fails at the caller's assignment.
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.base_content);
	}

	/** The "me" hub, signed in, and the screen its entry opens. */
	private <T extends Fragment> T fromMyInfo(int entry) {
		// The extra's key and value pick which screen CommonActivity hosts; "my_info" selects the
		// hub.
		MyInfoFragment info = open(new Intent(app, CommonActivity.class).putExtra("my_info", "my_info"));
		// The nickname label is only checked when a user is signed in; tests that never sign in
		// skip it.
		if (UserEntity.getInstance().getLoginstate()) {
			assertEquals(UserEntity.getInstance().getNickName(), ((TextView) info.getView().findViewById(R.id.my_info_nickname)).getText().toString());
		}
		info.getView().findViewById(entry).performClick();
		// getNextStartedActivity takes the oldest recorded intent off the queue, so each call
		// consumes the one start that the click just made.
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** Waits up to 30 s: the store server stand-in shares the machine with the whole build. */
	private static boolean until(Callable<Boolean> condition) throws Exception {
		// The three waits short-circuit: the second and third run only if the one before came back
		// false, and each gives the condition a fresh wait.
		return StoreTests.waitFor(condition) || StoreTests.waitFor(condition) || StoreTests.waitFor(condition);
	}

	@Test
	public void signsInOnceADay() throws Exception {
		StoreTests.signIn("signer");
		final SignFragment sign = fromMyInfo(R.id.my_info_sign);
		// the layout already reads "sign up": wait for the reply, which sets the button's listener
		assertTrue(until(() -> sign.btnSign.hasOnClickListeners()));
		// Before the first click the button shows the sign-up text.
		assertEquals(app.getString(R.string.sign_button_state_sign_up), sign.btnSign.getText().toString());
		sign.btnSign.performClick();
		// After signing, the reply turns the button into the lottery state, and the first day cell
		// shows it as signed.
		assertTrue(until(() -> app.getString(R.string.sign_button_state_lottery).equals(sign.btnSign.getText().toString())));
		assertEquals(app.getString(R.string.sign_up),
				((TextView) sign.signDateView1.findViewById(R.id.tv_sign_state)).getText().toString());
		// Resources info is cleared and fetched again, so the next click on the lottery button has
		// fresh data to build its page from.
		LocalApp.setResourcesInfo(null);
		new GetResourcesController().sendGetResourcesAction(app);
		assertTrue(until(() -> LocalApp.getResourcesInfo() != null));
		sign.btnSign.performClick();
		// The second click opens a web page whose URL carries the signed-in user's id.
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEWURL").contains("/page/draw?uid=" + UserEntity.getInstance().getUserID()));
		sign.llToChoujiang.performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEWURL").contains("/page/drawlog?uid="));

		// Opening the sign screen again on the same day shows the plain sign state with no
		// listener, so a user can sign only once a day.
		final SignFragment again = open(new Intent(app, CommonActivity.class).putExtra("menus_sign", "menus_sign"));
		assertTrue(until(() -> app.getString(R.string.sign_button_state_sign).equals(again.btnSign.getText().toString())));
		assertFalse(again.btnSign.hasOnClickListeners());
	}

	@Test
	public void addsACouponAndListsIt() throws Exception {
		StoreTests.signIn("couponholder");
		final MyCouponsFragment coupons = fromMyInfo(R.id.my_info_coupons);
		assertEquals(MyCouponsFragment.TITLE_MY_COUPON, ((TextView) coupons.getActivity().findViewById(R.id.title_center)).getText());
		final ListView list = coupons.list;
		// The list's reply has arrived once MultiStateView shows its content; a new user starts
		// with no coupons.
		assertTrue(until(() -> coupons.content.getViewState() == com.dralavo.common.view.MultiStateView.ViewState.CONTENT));
		assertEquals(0, list.getAdapter().getCount());

		// The title bar's right button opens the add-coupon screen; on that screen the same button
		// submits the code.
		coupons.getActivity().findViewById(R.id.right_button).performClick();
		AddCouponsFragment add = open(shadowOf(app).getNextStartedActivity());
		((EditText) add.getView().findViewById(R.id.add_coupon_input)).setText("COUPON-WELCOME");
		add.getActivity().findViewById(R.id.right_button).performClick();
		// Waits for the result dialog to show its expected first text, then for the list behind it
		// to refresh to one coupon.
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.add_couponds_dialog_text01) != null
				&& "验证成功!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.add_couponds_dialog_text01)).getText().toString())));
		assertTrue(until(() -> list.getAdapter().getCount() == 1));
	}

	@Test
	public void listsMyCommentsAndShowsOneWithItsOwnAvatar() throws Exception {
		StoreServer server = StoreTests.signIn("commenter");
		// A one-element array lets the callback set a flag that the lambda below can read. onFail
		// leaves it false, so until times out and the assertion fails.
		final boolean[] posted = {false};
		SendActionHelper.getInstance().submitComments(app, "1", "1001", "A quiet, lovely book.", new NetCallback() {
			public void onSuccess(Object result) {
				posted[0] = true;
			}

			public void onFail(String reason) {
			}
		});
		assertTrue(until(() -> posted[0]));
		final MyCommentFragment mine = fromMyInfo(R.id.my_info_comment);
		// Waits until the first row's content view has been bound in the RecyclerView.
		assertTrue(until(() -> mine.mRecyclerView.findViewById(R.id.tv_item_common_content) != null));
		TextView text = (TextView) mine.mRecyclerView.findViewById(R.id.tv_item_common_content);
		assertEquals("A quiet, lovely book.", text.getText().toString());

		// a comment of someone else shows that person's avatar, not the signed-in user's
		@SuppressWarnings("unchecked")
		List<Comment> comments = ((MyCommentFragment.MyCommentAdapter) ReflectionHelpers.getField(mine, "mAdapter")).getList();
		// Changes the avatar of the first comment in the list the adapter returns; the details
		// screen must show this URL, not the user's own.
		comments.get(0).avatar = server.baseUrl() + "files/img/other.png";
		View row = text;
		// Climbs from the text view to the row, which is a direct child of the RecyclerView.
		// Clicking the row starts the details screen.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		CommentDetailsFragment details = open(shadowOf(app).getNextStartedActivity());
		assertEquals("A quiet, lovely book.", details.mContent.getText().toString());
		// The avatar view's tag object carries a model field, read here by reflection, which must
		// equal the changed URL.
		assertEquals(comments.get(0).avatar, ReflectionHelpers.getField(details.mAvatar.getTag(), "model"));
	}

	@Test
	public void showsTheContactDetailsTheAboutPageAndTheGuide() throws Exception {
		// Only the server is needed here; the contact page reads its details from the server
		// without a sign-in.
		StoreTests.server();
		final ContactUsFragment contact = fromMyInfo(R.id.my_info_contact);
		assertTrue(until(() -> "010-5550-0100".equals(contact.tvtel.getText().toString())));
		assertEquals("help@books.example", contact.tveml.getText().toString());
		// endsWith is used because the working-hours label puts its own text before the hours.
		assertTrue(contact.workday.getText().toString().endsWith("Mon-Fri 9:00-18:00"));

		SettingFragment settings = open(new Intent(app, CommonActivity.class).putExtra("menus_setting", "menus_setting"));
		settings.getView().findViewById(R.id.rl_about_us).performClick();
		AboutUsFragment about = open(shadowOf(app).getNextStartedActivity());
		assertEquals("V 2.0", about.tvVersion.getText().toString());
		about.btnIntroduce.performClick();
		// The about page's introduce button starts GuideActivity.
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		settings.getView().findViewById(R.id.rl_new_user_guide).performClick();
		// The guide is built from the intent that the settings row started.
		GuideActivity pages = Robolectric.buildActivity(GuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		// Clicking the first page moves the pager to the second; clicking again on the last page
		// finishes the activity.
		pager.getChildAt(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.getChildAt(0).performClick();
		assertTrue(pages.isFinishing());
	}

	@Test
	public void theMessagesSwitchStopsPollingAPushedMessageIsStoredAndNotifiedAndTheNextPollIsSet() throws Exception {
		StoreServer server = StoreTests.server();
		TimeZone zone = TimeZone.getDefault();
		// polling runs from 08:00 to 21:00 local time: make it noon here
		int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
		try {
			SettingFragment settings = fromMyInfo(R.id.my_info_setting);
			CheckBox messages = (CheckBox) settings.getView().findViewById(R.id.cb_message);
			// The messages switch starts checked; clicking it turns polling off.
			assertTrue(messages.isChecked());
			messages.performClick();
			((CheckBox) settings.getView().findViewById(R.id.cb_reading)).performClick();
			assertEquals("open", SharedPreferenceUtils.getPrefString(app, "readsetting", "close"));
			SettingFragment reopened = open(new Intent(app, CommonActivity.class).putExtra("menus_setting", "menus_setting"));
			// A freshly opened settings screen reads back the stored off state.
			assertFalse(((CheckBox) reopened.getView().findViewById(R.id.cb_message)).isChecked());

			server.addMessage("news", "A new book for you", "/resource/html/android/index.html");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// startCommand(0, 1) passes flags 0 and start id 1. The sleep gives the service's
			// background work time to run, and idle delivers its main-thread posts.
			ServiceController<PullMessageService> service = Robolectric.buildService(PullMessageService.class).create();
			service.startCommand(0, 1);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			// With polling off, the pulled message raises no notification.
			assertEquals(0, shadowOf(nm).getAllNotifications().size());
			// a start that pulls nothing is started again when the window next opens: tomorrow at 08:00
			Calendar morning = Calendar.getInstance();
			// Seconds and milliseconds of "now" are left in the Calendar, so the assertion
			// compares whole minutes by dividing both sides by 60000.
			morning.set(Calendar.HOUR_OF_DAY, 8);
			morning.set(Calendar.MINUTE, 0);
			morning.add(Calendar.DAY_OF_MONTH, 1);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			assertEquals(morning.getTimeInMillis() / 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs() / 60000);

			((CheckBox) reopened.getView().findViewById(R.id.cb_message)).performClick();
			// The receiver's only job checked here is to start PullMessageService again.
			new PullMessageReceiver().onReceive(app, new Intent());
			assertEquals(PullMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			// A second start, with the switch back on, pulls the queued message.
			service.startCommand(0, 2);
			assertTrue(until(() -> shadowOf(nm).getAllNotifications().size() > 0));
			boolean stored = false;
			// The message must also be saved in the local store; it is matched by title.
			for (PullMessageEntity e : PullMessageEntityManager.getInstance(app).getAll()) {
				stored |= "news".equals(e.getTitle());
			}
			assertTrue(stored);
			boolean notified = false;
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				// Each notification's content intent opens MainActivity and carries the message as
				// a serializable extra.
				Intent open = shadowOf(n.contentIntent).getSavedIntent();
				assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
				notified |= "news".equals(((PullMessageEntity) open.getSerializableExtra(PullMessageService.POLLINFINFOFORMAIN)).getTitle());
			}
			assertTrue(notified);

			// the answer sets the next poll nextTime (the stand-in's 600) seconds on; that alarm brings the next message
			ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
			// The next poll is set on the elapsed-realtime clock, 600 seconds from now.
			assertEquals(SystemClock.elapsedRealtime() + 600 * 1000L, next.getTriggerAtMs());
			server.addMessage("more news", "Another book for you", "/resource/html/android/index.html");
			// The count is taken before firing, so the wait below needs a notification beyond
			// those already shown.
			final int shown = shadowOf(nm).getAllNotifications().size();
			// Started services are cleared first, so the next check sees only the start caused by
			// the alarm.
			shadowOf(app).clearStartedServices();
			// Firing sends the alarm's pending intent; idling delivers it to the receiver, which
			// starts the service.
			alarms.fireAlarm(next);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(PullMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			service.startCommand(0, 3);
			assertTrue(until(() -> shadowOf(nm).getAllNotifications().size() > shown));
		} finally {
			// The default time zone is JVM-wide, so it is restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
