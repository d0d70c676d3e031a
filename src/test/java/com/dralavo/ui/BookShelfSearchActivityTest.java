/*
 * Tests the shelf search screen with books written straight into the book controller. One book has
 * a real local file, one waits to be downloaded from the StoreTests server, and one has a
 * non-matching name. Typing filters the rows by name, and the second row's button starts a
 * download. After more typing, the rebound row must keep that button hidden while the download
 * runs. The test then waits for the finished label and the stored flag, opens the local book in
 * the reader, and checks that the no-results button hands the current query to the store search
 * and finishes the screen.
 */
package com.dralavo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.ui.bookshelf.LocalBookFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Shelf search as you type: open a local result, download another, hand the query on to the store search. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfSearchActivityTest {

	/**
	 * Stores a book whose download flag is 1 when url is null and 0 otherwise. The local path is
	 * set in both cases, so a pending book already names the file its download will write.
	 */
	private static void add(int id, String name, int source, File file, String url) {
		BookEntity book = new BookEntity();
		book.setBookID(id);
		book.setBookName(name);
		book.setBookType("1");
		book.setBookSource(source);
		book.setDowloadIsOK(url == null ? 1 : 0);
		book.setLocalURL(file.getAbsolutePath());
		book.setBookDownUrl(url);
		LocalApp.getInstance().mBookController.addBook(book);
	}

	@Test
	public void searchOpensOrDownloadsAResultAndHandsTheQueryToTheStore() throws Exception {
		// The server starts first so its base URL is known, and the shelf is emptied so only the
		// three books below exist.
		String base = StoreTests.server().baseUrl();
		StoreTests.emptyShelf();
		Application app = RuntimeEnvironment.getApplication();
		File lights = new File(Environment.getExternalStorageDirectory(), "lights.txt");
		FileOutputStream out = new FileOutputStream(lights);
		out.write("Harbour lights".getBytes("UTF-8"));
		out.close();
		add(1, "Harbour Lights", 1, lights, null);
		add(2, "Harbour Tales", 2, new File(Environment.getExternalStorageDirectory(), "tales.epub"),
				base + "files/books/b2-trial.epub");
		// Moss shares the local file but its name does not contain the query, so it checks that
		// the filter leaves it out.
		add(3, "Moss", 1, lights, null);

		BookShelfSearchActivity search = Robolectric.buildActivity(BookShelfSearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.edit_search_edit);
		edit.setText("Harb");
		// Lets any work posted by the text change run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		final RecyclerView rows = (RecyclerView) search.findViewById(R.id.plm_recycler);
		// Two rows: "Harbour Lights" and "Harbour Tales" match "Harb", and Moss does not.
		assertEquals(2, rows.getAdapter().getItemCount());
		// Row 1 is the pending book, so its download button is visible.
		View download = rows.getChildAt(1).findViewById(R.id.iv_load_state);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		// Typing on while it downloads: the new rows keep the button hidden.
		edit.setText("Harbo");
		// Measures and lays the list out at its current size, so the rows are rebound for the new
		// query without waiting for a frame.
		rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
		rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.iv_load_state).getVisibility());
		final String done = search.getString(R.string.download_success);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done.equals(((TextView) rows.getChildAt(1).findViewById(R.id.tv_bottom_bookstate)).getText().toString());
			}
		}));
		// The download must also have set book 2's stored flag to 1, not just changed the label.
		assertEquals(1, LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(2).getDowloadIsOK());

		// Row 0 is the local book. Clicking it must start the reader activity, checked here by
		// class name.
		rows.getChildAt(0).performClick();
		assertEquals("com.zalratec.UI.ReaderActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		search.findViewById(R.id.bookshelf_mask_no_search_data_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks for later tests
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(BookCitySearchActivity.class.getName(), store.getComponent().getClassName());
		// The query passed on under "key" is the latest text, "Harbo", not the first one typed.
		assertEquals("Harbo", store.getStringExtra("key"));
		assertTrue(search.isFinishing());
	}
}
