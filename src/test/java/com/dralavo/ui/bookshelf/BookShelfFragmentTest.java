/*
 * Exercises the shelf page inside MainActivity after start seeds one book and stores the current
 * version code. The first test covers the grid/list switch, the sort popup and the Local/Bought
 * tabs by reading preferences, layout managers and fragment visibility. The second follows the
 * buttons that leave the page by checking each next started activity. The click helper idles the
 * main looper after every tap so that posted work has run before the checks.
 */
package com.dralavo.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.view.dialog.ImportDialogFragment;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.bookimports.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The shelf page: Local/Bought tabs, grid/list switch, sort popup, search, scan, import dialog, the ad line. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity start() throws Exception {
		StoreTests.server();
		// Stores the same value the new-user gift screen records when it opens, as
		// SendBookToNewUserActivityTest checks.
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		BookEntity book = new BookEntity();
		book.setBookName("Alpha");
		book.setBookID(7);
		book.setBookSource(1);
		book.setLocalURL("/none/Alpha.txt");
		// The shelf gains Alpha before MainActivity is built, so the page has a book to show.
		LocalApp.getInstance().mBookController.addBook(book);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsLayoutSwitchAndSort() throws Exception {
		MainActivity main = start();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.bgbook);
		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
		click(main, R.id.box_swicthBookList);
		assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));
		// Switching writes showstyle = 2. The default of 1 passed to getPrefInt would make this
		// check fail if nothing had been written.
		assertEquals(2, SharedPreferenceUtils.getPrefInt(app, "showstyle", 1));

		click(main, R.id.box_listState);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.bookname_text).performClick();
		// Choosing sort by name stores -2 under sort, and the popup must close once a choice is
		// made.
		assertEquals(-2, SharedPreferenceUtils.getPrefInt(app, "sort", -1));
		assertTrue(!popup.isShowing());

		click(main, R.id.btn_boughtBook);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_tools).getVisibility());
		boolean boughtShown = false;
		// Every child fragment of the shelf container is checked: the bought one must be showing,
		// and no LocalBookFragment may be visible.
		for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.main_content)
				.getChildFragmentManager().getFragments()) {
			boughtShown |= f instanceof BoughtBookFragment && !f.isHidden();
			assertTrue(!(f instanceof LocalBookFragment) || f.isHidden());
		}
		assertTrue(boughtShown);
		click(main, R.id.btn_localBook);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tools).getVisibility());
	}

	@Test
	public void searchImportAndTheAdLineOpenTheirScreens() throws Exception {
		final MainActivity main = start();
		click(main, R.id.btn_search);
		assertEquals("com.dralavo.ui.BookShelfSearchActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		click(main, R.id.left_user_info);
		assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		click(main, R.id.morefunction_indicator);
		ImportDialogFragment dialog = (ImportDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag(ImportDialogFragment.class.getName());
		// The import dialog opened from the shelf hides its Wi-Fi and scan rows, leaving the
		// folder browser, which starts with the imports_select key.
		assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.layout_wifi).getVisibility());
		assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.layout_scan).getVisibility());
		dialog.getDialog().findViewById(R.id.btn_selected).performClick();
		Intent choose = shadowOf(app).getNextStartedActivity();
		assertTrue(choose.getExtras().containsKey("imports_select"));

		final TextView ad = (TextView) main.findViewById(R.id.bottom_text);
		// The ad line has its tag set once its data arrives, so its text is read only after that.
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ad.getTag() != null;
			}
		}));
		assertEquals("Salt and Copper", ad.getText().toString());
		ad.performClick();
		shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks for later tests
		assertEquals("com.dralavo.ui.BookDetailsActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
