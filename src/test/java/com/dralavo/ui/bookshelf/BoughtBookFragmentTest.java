/*
 * Walks the bought-books tab from logged out to a download. Tapping the tab's retry button must
 * start the login screen. The test then signs in through loginController directly, waits for the
 * four bought books to be laid out, and taps the first row's download button. The @After hook
 * clears the user so that the login does not carry into other tests.
 */
package com.dralavo.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/** Bought books: the tab asks for login; after it, bookworm's books are listed and one downloads. */
@RunWith(RobolectricTestRunner.class)
public class BoughtBookFragmentTest {

	@After
	public void logOut() {
		UserEntity.clear();
	}

	@Test
	public void boughtBooksAfterLoginAreListedAndDownload() throws Exception {
		StoreTests.server();
		StoreTests.emptyShelf();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_boughtBook).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final BoughtBookFragment bought = (BoughtBookFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.main_content).getChildFragmentManager().findFragmentById(R.id.layout_content);
		// While logged out, the retry button stands in for login: its click must start an activity
		// whose extras hold the login key.
		Button login = (Button) bought.getView().findViewById(R.id.retry);
		login.performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getExtras().containsKey("login"));

		LocalApp.getInstance().loginController.sendLoginAction(main, "bookworm", "worm2015");
		final RecyclerView list = (RecyclerView) bought.getView().findViewById(R.id.bgbook);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the adapter, all four rows and at least one laid-out child, since
				// getChildAt(0) is read next.
				return list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0;
			}
		}));
		final TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_bookName);
		final Button download = (Button) list.getChildAt(0).findViewById(R.id.btn_donwload_state);
		assertEquals(app.getString(R.string.download), download.getText().toString());
		download.performClick();
		BookEntity row = ((BoughtBookFragment.BoughtBookAdapter) list.getAdapter()).getList().get(0);
		// The download tap must put the book on the shelf at once, under the row's book id and
		// with the name shown in the row.
		BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(row.getBookID());
		assertEquals(name.getText().toString(), book.getBookName());
		// The file arrives; the DRM licence server refuses, so the row offers a retry.
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return download.getText().toString().equals(bought.getString(R.string.download_retry));
			}
		}));
		// Even with the retry offered, the downloaded file must be on disk at the book's local
		// path and must not be empty.
		assertTrue(new File(book.getLocalURL()).length() > 0);
	}
}
