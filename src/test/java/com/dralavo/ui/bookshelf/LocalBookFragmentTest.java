/*
 * Checks the local half of the shelf: opening a book, ticking books for deletion, and downloading
 * a trial. start writes one small text file per name to external storage and records each as a
 * downloaded book. It then builds MainActivity and idles the looper so the rows are bound. list
 * reads the shelf's RecyclerView.
 */
package com.dralavo.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.view.dialog.DeleteDialogFragment;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** The shelf's local books: open one in the reader; download one; multi-delete of the ticked books only. */
@RunWith(RobolectricTestRunner.class)
public class LocalBookFragmentTest {


	private MainActivity start(String... names) throws Exception {
		StoreTests.server();
		StoreTests.emptyShelf();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		for (int i = 0; i < names.length; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), names[i] + ".txt");
			FileOutputStream out = new FileOutputStream(file);
			out.write(("Text of " + names[i]).getBytes("UTF-8"));
			out.close();
			BookEntity book = new BookEntity();
			book.setBookName(names[i]);
			// Ids count up from 100, so start("Alpha", "Beta", "Gamma") gives 100, 101 and 102,
			// each pointing at its own .txt file.
			book.setBookID(100 + i);
			book.setBookType("2");
			book.setBookSource(1);
			// These books are marked as fully downloaded with type "2", unlike the trial below,
			// which has type "1" and leaves the download flag unset.
			book.setDowloadIsOK(1);
			book.setLocalURL(file.getAbsolutePath());
			LocalApp.getInstance().mBookController.addBook(book);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private RecyclerView list(MainActivity main) {
		return (RecyclerView) main.findViewById(R.id.bgbook);
	}

	@Test
	public void tappingABookOpensTheReader() throws Exception {
		MainActivity main = start("Alpha");
		list(main).getChildAt(0).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.zalratec.UI.ReaderActivity", next.getComponent().getClassName());
	}

	@Test
	public void multiDeleteRemovesTheTickedBooksOnly() throws Exception {
		MainActivity main = start("Alpha", "Beta", "Gamma");
		RecyclerView list = list(main);
		// A long press turns on delete mode, shown by the delete bar becoming visible.
		list.getChildAt(0).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_delete).getVisibility());
		list.getChildAt(0).performClick();
		// Row 1 is tapped twice so that it ends unticked. With three books and two expected
		// afterwards, exactly one row must be left ticked by the long press and the tap on row 0.
		list.getChildAt(1).performClick();
		list.getChildAt(1).performClick();
		main.findViewById(R.id.btn_title_enter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The confirm dialog lives in the shelf fragment's child fragment manager under its class
		// name; btn_dlgside1 confirms the delete.
		DeleteDialogFragment dialog = (DeleteDialogFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.main_content).getChildFragmentManager().findFragmentByTag(DeleteDialogFragment.class.getName());
		dialog.getDialog().findViewById(R.id.btn_dlgside1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<BookEntity> left = LocalApp.getInstance().mBookController.getBookEntityManager().getAll();
		assertEquals(2, left.size());
		// After the delete, the database, the delete bar and the adapter must all agree: two books
		// left and the bar gone.
		assertEquals(View.GONE, main.findViewById(R.id.layout_delete).getVisibility());
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void aTrialDownloadsOnTheShelfWithItsButtonHiddenMeanwhile() throws Exception {
		MainActivity main = start();
		BookEntity trial = new BookEntity();
		trial.setBookName("Salt and Copper");
		trial.setBookID(2);
		trial.setBookType("1");
		trial.setBookSource(2);
		trial.setLocalURL(new File(Environment.getExternalStorageDirectory(), "trial.epub").getAbsolutePath());
		trial.setBookDownUrl(StoreTests.server().baseUrl() + "files/books/b2-trial.epub");
		// The trial points at a file on the StoreTests server and is added after the page is up,
		// so the idle below is what binds its row.
		LocalApp.getInstance().mBookController.addBook(trial);
		shadowOf(Looper.getMainLooper()).idle();
		final RecyclerView list = list(main);
		View download = list.getChildAt(0).findViewById(R.id.iv_load_state);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		// Marking item 0 changed and running measure and layout at the list's current size rebinds
		// the row, so the icon check sees the state after the click.
		list.getAdapter().notifyItemChanged(0);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_load_state).getVisibility());
		final String done = main.getString(R.string.download_success);
		// The download runs in the background. Success is read first from the row's state text and
		// then from the download flag in the database.
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_bottom_bookstate)).getText().toString());
			}
		}));
		assertEquals(1, LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(2).getDowloadIsOK());
	}
}
