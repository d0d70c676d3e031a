/*
 * Checks the two card-import screens, each opened as CommonActivity with an empty-valued extra
 * whose key chooses the screen: imports_auto scans external storage, and imports_select browses it
 * folder by folder. Files are written beforehand with write. Each test ends by tapping a row's add
 * button and finding the book's absolute path recorded in the book database.
 */
package com.dralavo.ui.bookimports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.ui.base.activity.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Importing from the card: scan it for books, or browse its folders; either adds a book to the shelf. */
@RunWith(RobolectricTestRunner.class)
public class ImportFragmentTest {

	private final BookEntityManager books = LocalApp.getInstance().mBookController.getBookEntityManager();

	/**
	 * Writes size zero bytes to a file under external storage, creating any missing parent folders
	 * first; the tests vary only the name, extension and size.
	 */
	private static File write(String path, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	private static CommonActivity open(String key) throws Exception {
		StoreTests.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra(key, "");
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void scanningTheCardListsItsBooksAndAddsOne() throws Exception {
		// Only Harbour.epub is expected in the results. It sits two folders down, while the
		// 100-byte text file and the picture must both be left out.
		File book = write("Novels/deep/Harbour.epub", 20000);
		write("Novels/short.txt", 100);
		write("Novels/photo.jpg", 20000);
		final CommonActivity activity = open("imports_auto");
		final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.plm_recycler);
		final TextView title = (TextView) activity.findViewById(R.id.title_center);
		// The scan finishes asynchronously; the title switching to the scan-success string is the
		// signal that the list is complete.
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.getString(R.string.scan_success_title).equals(title.getText().toString());
			}
		}));
		assertEquals(1, rows.getAdapter().getItemCount());
		assertEquals("Harbour.epub", ((TextView) rows.getChildAt(0).findViewById(R.id.lab_filename)).getText().toString());
		rows.getChildAt(0).findViewById(R.id.btn_add_localbook_to_books).performClick();
		assertTrue(books.isBookExist(book.getAbsolutePath()));
	}

	@Test
	public void browsingIntoAFolderAddsABook() throws Exception {
		File book = write("Novels/Harbour.txt", 500);
		CommonActivity activity = open("imports_select");
		RecyclerView rows = (RecyclerView) activity.findViewById(R.id.plm_recycler);
		TextView path = (TextView) activity.findViewById(R.id.parent_path);
		// Rows are matched by their file-name label, because the test does not fix their order at
		// the card root.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if ("Novels".equals(((TextView) rows.getChildAt(i).findViewById(R.id.lab_filename)).getText().toString())) {
				rows.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// After entering Novels, the path label shows that folder and the list holds only
		// Harbour.txt. back_up then returns the label to the storage root.
		assertEquals(book.getParent(), path.getText().toString());
		assertEquals(1, rows.getAdapter().getItemCount());
		rows.getChildAt(0).findViewById(R.id.btn_add_localbook_to_books).performClick();
		assertTrue(books.isBookExist(book.getAbsolutePath()));
		activity.findViewById(R.id.back_up).performClick();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), path.getText().toString());
	}
}
