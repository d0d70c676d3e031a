/*
 * Drives the book details, payment and redemption-code screens against the StoreServer from
 * StoreTests. Before each test, signInNewUser unlocks the shadowed native engine, empties the
 * shelf, requests resources and signs in a freshly named account, so balances and purchases start
 * empty. The helpers open a details screen and wait for its title, build whichever activity was
 * started last, poll the book database for a finished download, and find the pay dialog by its
 * tag. Each test clicks through one flow, then checks the started intents, the downloaded books
 * and the read-point balance the server reports.
 */
package com.dralavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.view.dialog.PayDialogFragment;
import com.dralavo.controller.GetResourcesController;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.stubserver.StoreServer;
import com.dralavo.ui.Pay.ReadPoint.AddReadPointChannelActivity;
import com.dralavo.ui.Pay.ReadPoint.SelectPayActivity;
import com.dralavo.ui.Pay.RedemptionCode.RedemptionCodeSubjectActivity;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.base.activity.HtmlActivity;
import com.zalratec.UI.ReaderActivity;
import com.zaltero.fsdk.ShadowRtNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** Getting and buying books from the details screen and with a redemption code, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetAndBuyBookTest {

	/**
	 * Static, so each test in the same run takes a new number for its account name.
	 */
	private static int users;
	private LocalApp app;
	private StoreServer server;
	private String user;

	/** A new account (no points, coupons or books) signed in through the login controller; the engine unlocked. */
	@Before
	public void signInNewUser() throws Exception {
		// Unlocking runs before anything else, so the later downloads and reader launches find the
		// engine unlocked.
		ShadowRtNative.unlockForTest();
		app = (LocalApp) RuntimeEnvironment.getApplication();
		StoreTests.server();
		StoreTests.emptyShelf();
		new GetResourcesController().sendGetResourcesAction(app);
		// The counter plus the nanoTime remainder keeps the name apart from accounts made earlier
		// on the same server. For example, the third test might sign in as "buyer3" followed by a
		// remainder such as 4211.
		user = "buyer" + (++users) + System.nanoTime() % 100000;
		server = StoreTests.signIn(user);
		// Waits for the resource request sent above to answer, so no test starts before LocalApp
		// holds that information.
		assertTrue(StoreTests.waitFor(() -> LocalApp.getResourcesInfo() != null));
	}

	private BookDetailsActivity details(String bookId) throws Exception {
		// The product id is "100" put in front of the book id, so book "5" becomes "1005". The pay
		// call for book 3 below uses "1003" the same way.
		Intent intent = new Intent(app, BookDetailsActivity.class).putExtra("BOOKID", bookId).putExtra("PRODUCTID", "100" + bookId);
		final BookDetailsActivity a = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
		// A non-empty book title shows the details request has answered and the screen is filled.
		assertTrue(StoreTests.waitFor(() -> ((TextView) a.findViewById(R.id.tv_book_name)).length() > 0));
		return a;
	}

	/**
	 * Takes and consumes the most recently started intent, checks its target class, and builds
	 * that activity from the same intent so its extras reach the new screen.
	 */
	private <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns false while the book is still missing from the database, so the poll can start
	 * before the download has created the row.
	 */
	private Callable<Boolean> downloaded(final int bookId) {
		return () -> {
			BookEntity b = app.mBookController.getBookEntityManager().queryByBookId(bookId);
			return b != null && b.getDowloadIsOK() == 1;
		};
	}

	/**
	 * The dialog fragment appears only after the purchase request answers, so it is polled for
	 * before its dialog is read.
	 */
	private Dialog payDialog(final FragmentActivity a) throws Exception {
		assertTrue(StoreTests.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG) != null));
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG)).getDialog();
	}

	@Test
	public void detailsLeadToTheStoreAndTakeComments() throws Exception {
		final BookDetailsActivity a = details("5");
		// The tag opens the store search, "more" opens the details of the same book id, and the
		// catalogue opens a web page ending in "toc?id=5".
		a.findViewById(R.id.book_details_small_tag01).performClick();
		assertEquals(BookCitySearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_morelouk).performClick();
		assertEquals("5", shadowOf(app).getNextStartedActivity().getStringExtra("BOOKID"));
		a.findViewById(R.id.book_detail_catalogue).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("WEBVIEWURL").endsWith("toc?id=5"));
		final ListView list = (ListView) a.findViewById(R.id.lv_bookcomments_list);
		final TextView input = (TextView) a.findViewById(R.id.book_details_comment_input);
		// Posts five comments. After comment i the list shows min(i, 4) rows: i = 5 still shows 4,
		// because one page holds four.
		for (int i = 1; i <= 5; i++) { // 4 a page
			input.setText("Comment number " + i + " on the letters");
			a.findViewById(R.id.btn_Commit_Comment).performClick();
			final int shown = Math.min(i, 4);
			// the reload after a posted comment empties the input
			assertTrue(StoreTests.waitFor(() -> input.length() == 0 && list.getAdapter() != null && list.getAdapter().getCount() == shown));
		}
		// Loading the next page brings the fifth comment in, giving 5 rows.
		a.findViewById(R.id.tv_more).performClick();
		assertTrue(StoreTests.waitFor(() -> list.getAdapter().getCount() == 5));
		// Row 0 is the newest comment, number 5. Clicking it opens CommonActivity with the
		// comment's full text.
		list.getAdapter().getView(0, null, list).findViewById(R.id.comment_root).performClick();
		TextView content = (TextView) next(CommonActivity.class).findViewById(R.id.tv_content);
		assertEquals("Comment number 5 on the letters", content.getText().toString());
	}

	@Test
	public void aLoginFromTheDetailsReloadsTheirListsOnce() throws Exception {
		// Signing out first makes the comment button send the user to the login screen instead of
		// posting.
		UserEntity.clear();
		final BookDetailsActivity a = details("2");
		final ListView comments = (ListView) a.findViewById(R.id.lv_bookcomments_list);
		final ViewGroup others = (ViewGroup) a.findViewById(R.id.otherBooksContainner);
		assertTrue(StoreTests.waitFor(() -> comments.getAdapter() != null && others.getChildCount() > 0));
		// The counts before login. After the login-triggered reload they must be the same, so the
		// lists were reloaded once and not appended to.
		final int commentCount = comments.getAdapter().getCount(), otherCount = others.getChildCount();
		final TextView input = (TextView) a.findViewById(R.id.book_details_comment_input);
		input.setText("Written before signing in");
		a.findViewById(R.id.btn_Commit_Comment).performClick();
		assertEquals("login", shadowOf(app).getNextStartedActivity().getStringExtra("login"));
		// Logs in through the controller directly, as the login screen would, so the details
		// screen sees the login event.
		app.loginController.sendLoginAction(app, user, "secret1");
		// the reload ends by emptying the input
		assertTrue(StoreTests.waitFor(() -> input.length() == 0));
		assertEquals(commentCount, comments.getAdapter().getCount());
		assertEquals(otherCount, others.getChildCount());
	}

	@Test
	public void freeBookDownloadsToTheShelfAndOpens() throws Exception {
		BookDetailsActivity a = details("8");
		a.findViewById(R.id.btn_detail_price).performClick();
		// Book 8 is free, so the price button downloads it straight away with no pay dialog.
		assertTrue(StoreTests.waitFor(downloaded(8))); // DRM-free: no key, yet downloaded
		final TextView button = (TextView) a.findViewById(R.id.btn_detail_price);
		// Once downloaded, the same button shows the open-to-read label and starts the reader.
		assertTrue(StoreTests.waitFor(() -> BookDetailsActivity.openread.equals(button.getText().toString())));
		a.findViewById(R.id.btn_detail_price).performClick();
		assertEquals(ReaderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void readPointsBuyTheBookOnlyWhenTheBalanceIsEnough() throws Exception {
		// 399 points against a price of 400 is one short, so the price click must lead to the
		// top-up page and no pay dialog.
		server.creditReadPoints(user, 399); // the PDF costs 400
		BookDetailsActivity a = details("6");
		a.findViewById(R.id.btn_detail_price).performClick();
		// The balance check answers asynchronously, so the started activity is polled for.
		assertTrue(StoreTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent topUp = shadowOf(app).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), topUp.getComponent().getClassName());
		assertTrue(topUp.getStringExtra("WEBVIEWURL").contains("bookID=6"));
		assertNull(a.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG));

		// One more point makes exactly 400. The purchase then goes through the pay dialog and
		// leaves 400 − 400 = 0.
		server.creditReadPoints(user, 1);
		a.findViewById(R.id.btn_detail_price).performClick();
		payDialog(a).findViewById(R.id.buybook_dialog_ok).performClick();
		assertTrue(StoreTests.waitFor(downloaded(6)));
		assertEquals(0, server.readPoints(user));
	}

	@Test
	public void aBookBoughtAfterItsTrialDownloadsWholeFromItsBuyButton() throws Exception {
		// Saving the current version code makes MainActivity skip the first-start gift screen.
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		Robolectric.buildActivity(MainActivity.class).setup(); // the shelf under the store's screens
		// The trial button downloads the trial of book 3 first.
		details("3").findViewById(R.id.btn_detail_free).performClick();
		assertTrue(StoreTests.waitFor(downloaded(3))); // the trial
		server.creditReadPoints(user, 120);
		final boolean[] paid = {false};
		// Buys book 3 (product "1003") outside the details screen, with the 120 points just
		// credited.
		SendActionHelper.getInstance().pay(app, "3", "1003", null, null, new NetCallback() { // bought elsewhere
			public void onSuccess(Object o) {
				paid[0] = true;
			}

			public void onFail(String s) {
			}
		});
		assertTrue(StoreTests.waitFor(() -> paid[0]));
		// A fresh details screen now sees the book as owned. Its price button must replace the
		// trial with the whole book.
		details("3").findViewById(R.id.btn_detail_price).performClick();
		// The whole book is recognised by its file length matching the server's full epub file,
		// together with book source 3.
		final File whole = new File("stubs/server/com/dralavo/stubserver/data/files/books/b3.epub");
		assertTrue(StoreTests.waitFor(() -> {
			BookEntity b = app.mBookController.getBookEntityManager().queryByBookId(3);
			return b.getBookSource() == 3 && new File(b.getLocalURL()).length() == whole.length();
		}));
	}

	@Test
	public void aCouponChosenInTheCouponListBuysTheBook() throws Exception {
		final boolean[] added = {false};
		// Adds a coupon to the account before the purchase so the coupon list has exactly one
		// entry.
		SendActionHelper.getInstance().addUserAddCoupon(app, "COUPON-WELCOME", new NetCallback() {
			public void onSuccess(Object o) {
				added[0] = true;
			}

			public void onFail(String s) {
			}
		});
		assertTrue(StoreTests.waitFor(() -> added[0]));
		BookDetailsActivity a = details("12");
		a.findViewById(R.id.btn_detail_price).performClick();
		// The path is: other payment in the pay dialog, then the coupon option in
		// SelectPayActivity, then the coupon list in CommonActivity.
		payDialog(a).findViewById(R.id.buybook_dialog_other_payment).performClick();
		next(SelectPayActivity.class).findViewById(R.id.pay_coupon).performClick();
		final CommonActivity coupons = next(CommonActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.list_coupons);
		assertTrue(StoreTests.waitFor(() -> list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.right_container).performClick();
		assertTrue(StoreTests.waitFor(downloaded(12)));
		// Choosing the coupon buys and downloads book 12, and closes the coupon screen.
		assertTrue(coupons.isFinishing());
		// The balance stays 0, so the coupon alone paid for the book.
		assertEquals(0, server.readPoints(user));
	}

	@Test
	public void aTopUpIsAnsweredUnpaidAndCreditsNothing() throws Exception {
		// A new account has 0 points, so the price of book 6 leads straight to the top-up page.
		BookDetailsActivity a = details("6");
		a.findViewById(R.id.btn_detail_price).performClick();
		assertTrue(StoreTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		HtmlActivity page = next(HtmlActivity.class);
		WebView web = (WebView) page.findViewById(R.id.html_web);
		// the top-up page's link to an offer, as the page's WebView hands it over
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "page/addreadpoint?linktype=6&readpointId=RP6");
		AddReadPointChannelActivity channel = next(AddReadPointChannelActivity.class);
		// Tries both payment channels in turn. Each click must create a new order on the server
		// and end in the cancel toast.
		for (int id : new int[] {R.id.pay_channel_alipay, R.id.pay_channel_weixin}) {
			final String before = server.lastOrderId();
			// Resetting the toasts makes the wait see only the toast from this click.
			ShadowToast.reset();
			channel.findViewById(id).performClick();
			assertTrue(StoreTests.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
			assertEquals(app.getString(R.string.recharge_cancel), ShadowToast.getTextOfLatestToast());
			assertFalse(server.lastOrderId().equals(before));
		}
		// Neither cancelled order credits points, and the channel screen stays open.
		assertEquals(0, server.readPoints(user));
		assertFalse(channel.isFinishing());
		// an offer the server refuses: its message reaches the listeners
		final String[] refused = {null};
		app.addReadPointController.addListener(new AddReadPointController.AddReadPointListener() {
			public void addReadPointSuccess(String payType) {
			}

			public void addReadPointErr(String msg) {
				refused[0] = msg;
			}

			public void addReadPointUserCancel(String payType) {
			}
		});
		// An offer id the server does not know is rejected. The server's message must reach the
		// registered listener unchanged.
		app.addReadPointController.addReadpoint(channel, "RP-NONE", "alipay");
		assertTrue(StoreTests.waitFor(() -> refused[0] != null));
		assertEquals("No such read-point offer", refused[0]);
		// Nothing was bought, so book 6 never appears in the database.
		assertNull(app.mBookController.getBookEntityManager().queryByBookId(6));
	}

	@Test
	public void aRedemptionCodeGivesOneBookAndSellsAnotherAtItsPrice() throws Exception {
		// The controller is kept so this screen can be torn down before the second redemption
		// screen opens.
		ActivityController<RedemptionCodeSubjectActivity> giftScreen = Robolectric.buildActivity(RedemptionCodeSubjectActivity.class,
				new Intent(app, RedemptionCodeSubjectActivity.class).putExtra("REDEMPTIONCODE", "READ-GIFT-2016")).setup();
		RedemptionCodeSubjectActivity gift = giftScreen.get();
		final TextView claim = row(gift, 0);
		// The first row's label before claiming, compared with its literal text.
		assertEquals("立即领取", claim.getText().toString());
		claim.performClick();
		// Claiming downloads book 2. The row label then changes to the open-to-read text, and the
		// row opens the reader.
		assertTrue(StoreTests.waitFor(downloaded(2)));
		assertTrue(StoreTests.waitFor(() -> "打开阅读".equals(row(gift, 0).getText().toString())));
		row(gift, 0).performClick();
		assertEquals(ReaderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		giftScreen.pause().stop().destroy();
		// This code halves the price, from 350 to 175. 200 − 175 leaves the 25 checked at the end.
		server.creditReadPoints(user, 200); // 175 with the code, 350 without
		RedemptionCodeSubjectActivity half = Robolectric.buildActivity(RedemptionCodeSubjectActivity.class,
				new Intent(app, RedemptionCodeSubjectActivity.class).putExtra("REDEMPTIONCODE", "HALF-HISTORY")).setup().get();
		row(half, 1).performClick();
		payDialog(half).findViewById(R.id.buybook_dialog_ok).performClick();
		assertTrue(StoreTests.waitFor(downloaded(12)));
		assertEquals(25, server.readPoints(user));
	}

	/** The action (price, claim, download, read) of the list's row, once the list has loaded. */
	private TextView row(RedemptionCodeSubjectActivity a, final int position) throws Exception {
		// Measuring and laying out inside the poll gives the list a fixed 480×800 size, so rows
		// get view holders once the list has loaded.
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.plm_recycler);
		assertTrue(StoreTests.waitFor(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
			return list.findViewHolderForAdapterPosition(position) != null;
		}));
		// The returned view is the row's discount_price text, which carries the row's action
		// label.
		TextView action = (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.discount_price);
		assertNotNull(action);
		return action;
	}
}
