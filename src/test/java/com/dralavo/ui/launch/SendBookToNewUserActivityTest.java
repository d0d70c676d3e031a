/*
 * Opens the new-user gift screen, waits for its two books to load, and ticks the first, checking
 * that the book is on the shelf straight away. It then rebinds the same cell view to the other
 * position and back, so the tick must follow the position rather than the view. It finishes by
 * tapping complete, which must open MainActivity and close the screen.
 */
package com.dralavo.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user's gift: a ticked book goes on the shelf at once and stays there when its cell is reused. */
@RunWith(RobolectricTestRunner.class)
public class SendBookToNewUserActivityTest {

	@Test
	public void tickedGiftBooksGoOnTheShelfAndStayWhenTheirCellIsReused() throws Exception {
		StoreTests.server();
		Application app = RuntimeEnvironment.getApplication();
		final SendBookToNewUserActivity gift = Robolectric.buildActivity(SendBookToNewUserActivity.class).setup().get();
		assertTrue(StoreTests.waitFor(() -> gift.mWSGridView3.getAdapter() != null));
		// Opening the screen records the current version code, the same value the shelf tests
		// store before building MainActivity.
		assertEquals(AppUtil.getAppVersionCode(app), SharedPreferenceUtils.getPrefInt(app, "versionCode", 0));
		SendBookToNewUserActivity.SendBookAdapter adapter = (SendBookToNewUserActivity.SendBookAdapter) gift.mWSGridView3.getAdapter();
		assertEquals(2, adapter.getCount());

		View cell = adapter.getView(0, null, gift.mWSGridView3);
		cell.findViewById(R.id.front_view).performClick();
		BookEntityManager shelf = LocalApp.getInstance().mBookController.getBookEntityManager();
		int first = adapter.getList().get(0).getBookID();
		assertNotNull(shelf.queryByBookId(first));

		CheckBox box = (CheckBox) cell.findViewById(R.id.checkBox);
		// Rebinding the ticked cell to position 1 must clear its box without taking the first book
		// off the shelf; rebinding it to position 0 ticks it again.
		adapter.getView(1, cell, gift.mWSGridView3);
		assertFalse(box.isChecked());
		assertNotNull(shelf.queryByBookId(first));
		adapter.getView(0, cell, gift.mWSGridView3);
		assertTrue(box.isChecked());

		gift.btnComplete.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gift.isFinishing());
	}
}
