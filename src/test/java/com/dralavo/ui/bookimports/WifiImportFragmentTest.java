/*
 * Starts the Wi-Fi import screen, runs the FTP service it asks for and uploads a text file through
 * the JDK's ftp URL handler. It waits for the book database to pick the file up, then deletes the
 * file and waits for the record to go.
 */
package com.dralavo.ui.bookimports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.ui.base.activity.CommonActivity;

import cn.com.winshare.sepreader.swiftp.FTPServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Wi-Fi import: a book uploaded to the FTP server's /9yue appears on the shelf; deleted, it leaves. */
@RunWith(RobolectricTestRunner.class)
public class WifiImportFragmentTest {

	@Test
	public void anUploadedBookIsAddedAndRemovedWithItsFile() throws Exception {
		StoreTests.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("imports_wifi", "");
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		Intent ftp = shadowOf(activity).getNextStartedService();
		// Robolectric only records the start request, so the service is built from that same
		// intent and started by hand with start id 1.
		ServiceController<FTPServerService> service = Robolectric.buildService(FTPServerService.class, ftp).create().startCommand(0, 1);
		try {
			// Uses an anonymous login on the loopback address; the ;type=i suffix asks for a
			// binary transfer, so the bytes arrive unchanged.
			OutputStream out = new URL("ftp://anonymous:a@127.0.0.1:61110/9yue/upload.txt;type=i").openConnection().getOutputStream();
			out.write("A book sent over Wi-Fi".getBytes("UTF-8"));
			out.close();
			final File file = new File(Environment.getExternalStorageDirectory(), "9yue/upload.txt");
			final BookEntityManager books = LocalApp.getInstance().mBookController.getBookEntityManager();
			assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return books.isBookExist(file.getAbsolutePath());
				}
			}));
			assertTrue(file.delete());
			assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return !books.isBookExist(file.getAbsolutePath());
				}
			}));
		} finally {
			// Destroying the service in finally shuts it down even when an assertion above fails,
			// so it does not outlive the test.
			service.destroy();
		}
	}
}
