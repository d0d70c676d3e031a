package com.dralavo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dralavo.StoreTests;
import com.dralavo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** At start the main screen asks for a newer version, offers it, downloads the apk and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void anOptionalUpdateIsOfferedDownloadedAndInstalled() throws Exception {
		StoreTests.server();
		final Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(StoreTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// an optional update (2.0 -> 2.1, 1.5 still supported) is not saved as a forced one
		assertFalse(SharedPreferenceUtils.getPrefBoolean(app, "forceupdate", true));

		// In this dialog the negative button is the one that starts the download.
		dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		final Intent[] install = {null};
		assertTrue(StoreTests.waitFor(() -> {
			// Each round drains every started activity and keeps the last ACTION_VIEW Intent; all
			// other Intents are skipped.
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				install[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
			}
			return install[0] != null;
		}));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The Intent must point at a complete downloaded file of 184 bytes.
		assertEquals(184, new File(install[0].getData().getPath()).length());
		// By the time the install starts, the offer dialog must be closed.
		assertFalse(dialog.isShowing());
	}
}
