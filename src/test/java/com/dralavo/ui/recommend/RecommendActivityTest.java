/*
 * Checks that a partner app on the recommend screen pays out its read points after a download. The
 * AndroidProcesses shadow reports one foreground app, whose package the test sets just before
 * tapping download, so the screen sees the partner app as opened. The StoreServer point balance
 * for appuser and the app entry's flag then show the reward.
 */
package com.dralavo.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.JoyReading.R;
import com.dralavo.StoreTests;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.AppInfos;
import com.dralavo.stubserver.StoreServer;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Partner apps: downloading one and opening it earns its read points once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecommendActivityTest.ShadowForegroundApps.class, instrumentedPackages = "com.jaredrummler.android.processes")
public class RecommendActivityTest {

	/** The apps in the foreground, as the device would list them: here only the one the test opens. */
	@Implements(value = AndroidProcesses.class, isInAndroidSdk = false)
	public static class ShadowForegroundApps {
		/**
		 * Volatile so that a value set on the test thread is seen by any other thread that calls
		 * the shadow; null means no app is in the foreground.
		 */
		static volatile String foreground;

		@Implementation
		protected static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
			List<AndroidAppProcess> apps = new ArrayList<AndroidAppProcess>();
			if (foreground != null) {
				// The fields are written in the order the CREATOR reads them, and the position is
				// reset to 0 before they are read back.
				Parcel p = Parcel.obtain();
				p.writeString(foreground);
				p.writeInt(4242);
				p.writeByte((byte) 1);
				p.writeInt(10077);
				p.setDataPosition(0);
				apps.add(AndroidAppProcess.CREATOR.createFromParcel(p));
			}
			return apps;
		}
	}

	@After
	public void signOut() {
		// Clearing both keeps the fake foreground app and the signed-in user from reaching other
		// tests.
		ShadowForegroundApps.foreground = null;
		UserEntity.clear();
	}

	@Test
	public void aDownloadedPartnerAppEarnsItsReadPoints() throws Exception {
		StoreServer server = StoreTests.signIn("appuser");
		Application app = RuntimeEnvironment.getApplication();
		final RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		assertTrue(StoreTests.waitFor(() -> recommend.mRecyclerView.getChildCount() > 0));
		AppInfos.Apps first = ((RecommendActivity.RecommendAdapter) recommend.mRecyclerView.getAdapter()).getList().get(0);
		final View cell = recommend.mRecyclerView.getChildAt(0);
		// The receive badge starts hidden, before any reward.
		assertEquals(View.GONE, cell.findViewById(R.id.recommend_receive).getVisibility());

		ShadowForegroundApps.foreground = first.packageName;
		cell.findViewById(R.id.recommend_btn).performClick();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(server.baseUrl() + "files/app/partner.apk", download.getDataString());
		assertTrue(StoreTests.waitFor(() -> cell.findViewById(R.id.recommend_receive).getVisibility() == View.VISIBLE));
		assertEquals(Integer.parseInt(first.giveReadpoint), server.readPoints("appuser"));
		// The flag changes on the same entry object held in the adapter's list.
		assertEquals("1", first.isGetReadpoint);
	}
}
