/*
 * Checks how MainActivity routes on launch and how it handles its two pages. Without a saved
 * version code, the first start opens SendBookToNewUserActivity and finishes. Saving the current
 * version code lets the next start show BookShelfFragment, switch to BookCityFragment through the
 * city tab, and switch back. recreate then simulates a configuration change. The fragment scan
 * checks that exactly two pages exist, with the shelf shown and the city hidden, and that the
 * shelf holds one child fragment.
 */
package com.dralavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.JoyReading.R;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.ui.bookcity.BookCityFragment;
import com.dralavo.ui.bookshelf.BookShelfFragment;
import com.dralavo.ui.launch.SendBookToNewUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher: the gift screen on a version's first start, then the main screen with shelf and store. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void firstStartShowsTheGiftScreenLaterStartsTheShelfAndSwitchesToTheStore() throws Exception {
		StoreTests.server();
		Application app = RuntimeEnvironment.getApplication();
		// Only create is run, since the routing to the gift screen is checked right after
		// onCreate.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SendBookToNewUserActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// With the current version code saved, the launch is no longer a first start.
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof BookShelfFragment);
		main.findViewById(R.id.main_tab_city).performClick();
		// Lets the fragment transaction from the tab click run before checking what is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.main_tab_city).isSelected());
		boolean cityShown = false;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Set to true if any BookCityFragment in the manager is visible.
			cityShown |= f instanceof BookCityFragment && !f.isHidden();
		}
		assertTrue(cityShown);
		main.findViewById(R.id.main_tab_shelf).performClick();
		assertTrue(main.findViewById(R.id.main_tab_shelf).isSelected());

		controller.recreate(); // a rotation: the restored pages and the shelf's list are shown, none added on top
		shadowOf(Looper.getMainLooper()).idle();
		int pages = 0, lists = 0;
		for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof BookShelfFragment) {
				pages++;
				lists += f.getChildFragmentManager().getFragments().size();
				// After recreate, the shelf is the shown page because the shelf tab was selected
				// last.
				assertTrue(!f.isHidden());
			} else if (f instanceof BookCityFragment) {
				pages++;
				assertTrue(f.isHidden());
			}
		}
		// Two pages means the restored fragments were reused. Four would mean fresh pages were
		// added on top of them.
		assertEquals(2, pages);
		// The shelf holds exactly one child list fragment, not a restored one plus a new one.
		assertEquals(1, lists);
	}
}
