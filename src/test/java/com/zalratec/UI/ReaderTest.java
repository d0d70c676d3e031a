/*
 * Robolectric tests, with native graphics, that read sample books through ReaderActivity. open
 * copies a book to external storage, records a BookEntity on the shelf, launches the reader from a
 * bare activity through IntentUtil.jumpToRead, and waits until a page is shown or the reader
 * finishes. The helpers send synthetic taps, long presses and drags to the pager, and move the
 * main looper's clock forward so menu slides and page turns complete. inked and background draw
 * the page into a bitmap to check what was rendered. Most tests unlock the engine first through
 * ShadowRtNative; the one that does not expects every book to be refused. The static reader
 * controller always holds the last reader opened.
 */
package com.zalratec.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dralavo.LocalApp;
import com.dralavo.StoreTests;
import com.dralavo.common.utils.IntentUtil;
import com.dralavo.common.view.dialog.PayDialogFragment;
import com.dralavo.controller.base.BaseController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.FontEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.stubserver.StoreServer;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.reader.FontDownLoadActivity;
import com.sytalio.R;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.UI.Flip.ReaderViewPager;
import com.zalratec.UI.Flip.ReaderViewPagerAdapter;
import com.zalratec.UI.Menu.ReadMenuGroup;
import com.zalratec.UI.Page.PageView;
import com.zalratec.UI.Page.PageViewEx;
import com.zalratec.UI.Page.TryBuyPageView;
import com.zaltero.fsdk.ShadowRtNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/**
 * The reader opened from the shelf (a BookEntity pointing at a copied sample book, IntentUtil.jumpToRead), behind the
 * engine's licence: each job through the reader's own menus, lists and pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

	/**
	 * Replaced by each open. pause, stop, destroy and configurationChange act on the last reader
	 * opened, so a test closes one reader through it before opening the next.
	 */
	private static ActivityController<ReaderActivity> reader;
	/**
	 * Both paths are relative to the working directory the tests run in.
	 */
	private static final String BOOKS = "stubs/server/com/dralavo/stubserver/data/files/books/";
	private static final String TEXTS = "src/test/resources/com/zalratec/UI/"; // TXT books as read from the card: UTF-8 and GBK

	/** Opens a sample book of the shelf as a local book (source 1), its id from its name. */
	static ReaderActivity open(String name, int source) throws Exception {
		// The book id is the absolute hash code of the file name; progress rebuilds the same id to
		// find the shelf row.
		return open(name, Math.abs(name.hashCode()), source);
	}

	/** Puts a sample book on the shelf (or reopens it), opens it from there; waits until the reader shows a page or quits. */
	static ReaderActivity open(String name, int id, int source) throws Exception {
		StoreTests.server();
		File f = new File(Environment.getExternalStorageDirectory(), name);
		if (!f.exists()) { // first open in this test: the shelf's row starts afresh (the app's DB helper outlives a test)
			// A shelf row left from an earlier test under the same id is removed before the new
			// row is added.
			BookEntity old = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(id);
			if (old != null)
				LocalApp.getInstance().mBookController.getBookEntityManager().remove(old);
			f.getParentFile().mkdirs();
			// Names ending in .txt are copied from TEXTS; every other name is copied from BOOKS.
			Files.copy(new File((name.endsWith(".txt") ? TEXTS : BOOKS) + name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			BookEntity book = new BookEntity();
			book.setBookID(id);
			book.setBookName(name);
			book.setLocalURL(f.getPath());
			// Source 2 marks a trial book. After a purchase the trial test expects source 3.
			book.setBookSource(source);
			book.setPrice(source == 2 ? 3 : 0); // a trial's full book is sold
			book.setDowloadIsOK(1);
			LocalApp.getInstance().mBookController.addBook(book);
		}
		// A bare activity acts as the shelf, so the intent that jumpToRead starts can be captured
		// and used to build the reader.
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtil.jumpToRead(shelf, LocalApp.getInstance().mBookController.getBookEntityManager()
				.queryByBookId(id));
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		final ReaderActivity a = reader.get();
		// Stops waiting once the reader has finished or shows a PageView. When the adapter is a
		// ReaderViewPagerAdapter, that adapter must also have stopped re-laying out the pages.
		StoreTests.waitFor(() -> a.isFinishing() || page(a) != null
				&& !(a.getReaderViewPager().getAdapter() instanceof ReaderViewPagerAdapter && isPaging(a)));
		settle(); // at the book's start the pager moves to its first item after 150 ms
		return a;
	}

	static boolean isPaging(ReaderActivity a) {
		// Casts to ReaderViewPagerAdapter; open checks the adapter's type before calling this.
		return ((ReaderViewPagerAdapter) a.getReaderViewPager().getAdapter()).isPaing();
	}

	static PageView page(ReaderActivity a) {
		ReaderViewPager p = a.getReaderViewPager();
		// Maps the current item to its view. Returns null when there is no pager or when the view
		// is not a PageView.
		View v = p == null ? null : p.findViewFromObject(p.getCurrentItem());
		return v instanceof PageView ? (PageView) v : null;
	}

	/** Taps the pager at a fraction of its width (right third: next page) and lets the tap settle. */
	static void tap(ReaderActivity a, float xFraction) {
		View v = a.getReaderViewPager();
		// y is the vertical middle. With a width of 480 and xFraction 0.9, x is 432, inside the
		// right third.
		float x = v.getWidth() * xFraction, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a tap. The 400 ms idle lets the
		// tap's handling and any page turn finish.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Pixels of the shown page that differ from its top-left (background) pixel. */
	static int inked(View v) {
		// Samples every second pixel in each direction, so the count is about a quarter of the
		// differing pixels. A 480×800 page gives 240×400 = 96000 samples. Tests want more than 50.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		int bg = b.getPixel(0, 0), n = 0;
		for (int y = 0; y < b.getHeight(); y += 2)
			for (int x = 0; x < b.getWidth(); x += 2)
				n += b.getPixel(x, y) != bg ? 1 : 0;
		return n;
	}

	/** Opens the reader's menu (a tap in the middle; a first tap closes a panel still open). */
	static void menu(ReaderActivity a) {
		// ReadMenuGroup is the parent of the menu view. If it is still shown, the first tap closes
		// it and the second opens the menu.
		if (((ReadMenuGroup) a.findViewById(R.id.menu).getParent()).isShowed())
			tap(a, 0.5f);
		tap(a, 0.5f);
	}

	/** Clicks a view of the reader (menus, outline, search) by its id and lets the menus' slides run. */
	static void click(ReaderActivity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	static void settle() {
		// Moves the main looper's clock 400 ms forward and runs whatever falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Waits until the re-layout (paging) that a setting started has ended. */
	static void paged(ReaderActivity a) throws Exception {
		StoreTests.waitFor(() -> !isPaging(a));
	}

	@Test
	public void bookmarkAddedListedJumpedAndDeletedAfterAFontChange() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		BookMarkEntityManager marks = a.getReaderSDK().getBookMarkEntityMannager();
		// Two turns move off the first page before the bookmark is added.
		tap(a, 0.9f);
		tap(a, 0.9f);
		menu(a);
		click(a, R.id.cb_reader_mark);
		assertEquals(1, marks.getCount());
		// The marked section is noted so the jump from the bookmark list can be checked against
		// it.
		int section = page(a).getSectionIndex();

		click(a, R.id.iv_font);
		click(a, R.id.iv_fontsize_reduce); // fewer pages: the marked page gets another number
		click(a, R.id.iv_fontsize_reduce);
		// The font change starts a re-layout; the pages must settle before the outline is used.
		paged(a);
		menu(a);
		click(a, R.id.iv_outline);
		// rb2 switches the outline to its bookmark tab, whose list is lv2.
		click(a, R.id.rb2);
		ListView list = (ListView) a.findViewById(R.id.lv2);
		assertEquals(1, list.getAdapter().getCount());
		// The row is built straight from the adapter and clicked through its own listener.
		View row = list.getAdapter().getView(0, null, list);
		row.performClick();
		settle();
		assertEquals(section, page(a).getSectionIndex());
		assertTrue(a.curPageIsHaveBookMark());
		menu(a);
		click(a, R.id.cb_reader_mark); // the page is found by its new number and unmarked
		assertEquals(0, marks.getCount());

		// Marks the page again, then deletes the mark through a long press and the confirm dialog.
		click(a, R.id.cb_reader_mark);
		menu(a);
		click(a, R.id.iv_outline);
		list.getAdapter().getView(0, null, list).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// The bookmark file is under SepReader on external storage, named by the book id. A new
		// manager built on that file must read zero marks.
		String file = Environment.getExternalStorageDirectory() + "/SepReader/" + Math.abs("b1.epub".hashCode()) + ".marktxt";
		assertEquals(0, new BookMarkEntityManager(a.getReaderSDK(), file).getCount());
	}

	@Test
	public void opensEachFormatShowsTextAndTurnsAPage() throws Exception {
		ShadowRtNative.unlockForTest();
		for (String name : new String[] { "b1.epub", "utf8.txt", "gbk.txt", "b7.pdf" }) {
			ReaderActivity a = open(name, 1);
			assertFalse(name, a.isFinishing());
			// Each format must render text, then a tap on the right moves exactly one page forward
			// within the section.
			assertTrue(name, inked(page(a)) > 50);
			int before = page(a).getSectionPage();
			tap(a, 0.9f);
			assertEquals(name, before + 1, page(a).getSectionPage());
		}
	}

	@Test
	public void lockedEngineRefusesToOpenTheBook() throws Exception {
		// Without unlockForTest the engine is locked: each reader finishes at once and shows a
		// toast with the expected opening text.
		for (String name : new String[] { "b1.epub", "utf8.txt", "b7.pdf" }) {
			ReaderActivity a = open(name, 1);
			assertTrue(name, a.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件打开失败"));
		}
	}

	@Test
	public void savedPositionIsRestoredPerBook() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		for (int i = 0; i < 4; i++)
			tap(a, 0.9f);
		int section = page(a).getSectionIndex(), sectionPage = page(a).getSectionPage();
		// Each reader runs through destroy before the next open replaces it.
		reader.pause().stop().destroy();
		a = open("b7.pdf", 1);
		tap(a, 0.9f);
		tap(a, 0.9f);
		reader.pause().stop().destroy();
		// b12.pdf has never been opened, so it starts at page 0, while b7.pdf keeps its two turns.
		assertEquals(0, page(open("b12.pdf", 1)).getSectionPage()); // a new PDF starts at its first page
		reader.pause().stop().destroy();
		assertEquals(2, page(open("b7.pdf", 1)).getSectionPage());
		reader.pause().stop().destroy();
		a = open("b1.epub", 1);
		assertEquals(section, page(a).getSectionIndex());
		assertEquals(sectionPage, page(a).getSectionPage());
		// progress reads the shelf row's saved value, which must be above zero after the turns.
		assertTrue(progress("b1.epub") > 0);
	}

	@Test
	public void catalogueJumpsToAChapter() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		menu(a);
		click(a, R.id.iv_outline);
		click(a, R.id.rb1);
		ListView list = (ListView) a.findViewById(R.id.lv1);
		// The sample book's catalogue has three entries; the third (index 2) opens section 2 with
		// its title.
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(2, null, list).performClick();
		settle();
		assertEquals(2, page(a).getSectionIndex());
		assertEquals("What the Letter Said", a.getCurPageTitle());
	}

	@Test
	public void searchListsHitsHighlightedJumpsAndReportsNothingFound() throws Exception {
		ShadowRtNative.unlockForTest();
		final ReaderActivity a = open("b1.epub", 1);
		menu(a);
		click(a, R.id.iv_reader_search);
		final TextView state = (TextView) a.findViewById(R.id.TextView);
		final ListView list = (ListView) a.findViewById(R.id.ListView);
		search(a, "stranger");
		assertTrue(StoreTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// The state label starts with the expected completion text once the search ends.
		assertTrue(state.getText().toString().startsWith("搜索完成"));
		View row = list.getAdapter().getView(1, null, list);
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.tv_item_read_search_text)).getText();
		// Each hit row holds exactly one ForegroundColorSpan: the highlighted word.
		assertEquals(1, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
		row.performClick();
		settle();
		// The second hit is in section 2.
		assertEquals(2, page(a).getSectionIndex());

		menu(a);
		click(a, R.id.iv_reader_search);
		search(a, "zebra");
		// A word that appears nowhere leaves the state label on the expected not-found text.
		assertTrue(StoreTests.waitFor(() -> state.getText().toString().startsWith("对不起，没有找到")));
	}

	static void search(ReaderActivity a, String word) {
		EditText edit = (EditText) a.findViewById(R.id.EditText);
		edit.setText(word);
		// Only the key-down event is dispatched; the search field acts on Enter.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void lineSpacingBackgroundNightBrightnessAndOrientation() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		ReadConfigEntity cfg = ReadConfigEntity.getInstance(a);
		menu(a);
		click(a, R.id.iv_font);
		// rb_1 and rb_4 are two line-spacing choices. Each choice re-lays out the pages before
		// they are counted.
		click(a, R.id.rb_1);
		paged(a);
		int pages = a.getReaderSDK().getBookPageCount();
		click(a, R.id.rb_4);
		paged(a);
		assertTrue(a.getReaderSDK().getBookPageCount() > pages); // wider lines, more pages

		menu(a);
		click(a, R.id.iv_setting);
		((SeekBar) a.findViewById(R.id.sb_brightness_set)).setProgress(128);
		// Seekbar progress 128 must give a window brightness of 0.5, within 0.01.
		assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0.01f);
		click(a, R.id.rb_background_03);
		settle();
		// The colour is sampled near the page centre, just below it.
		assertEquals(Color.parseColor("#e5f3f6"), background(a));
		menu(a);
		click(a, R.id.cb_moon);
		settle();
		assertEquals(Color.parseColor("#15161a"), background(a));
		menu(a);
		// Night mode is turned off again before the orientation checks.
		click(a, R.id.cb_moon);

		menu(a);
		click(a, R.id.iv_setting);
		click(a, R.id.rb_horizontal);
		// Choosing horizontal shows the ViewFlipper's first child. The reader then asks for
		// landscape, value 0.
		assertEquals(0, ((ViewFlipper) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getDisplayedChild());
		rotate(a, "+land", 0);
		assertTrue(a.getReaderViewPager().getWidth() > a.getReaderViewPager().getHeight());
		assertTrue(inked(page(a)) > 50);
		menu(a);
		click(a, R.id.iv_setting);
		click(a, R.id.rb_vertical);
		rotate(a, "+port", 1);
		// After switching back, the reader config stores portrait, value 1.
		assertEquals(1, cfg.getOrientation());
	}

	@Test
	public void aLandscapeReaderOpensOnAScreenAlreadyLandscape() throws Exception {
		ShadowRtNative.unlockForTest();
		ReadConfigEntity cfg = ReadConfigEntity.getInstance(open("b1.epub", 1));
		reader.pause().stop().destroy();
		// The config lasts beyond this activity, so landscape is set before the next open and
		// portrait is restored in finally.
		cfg.setOrientation(0);
		try {
			RuntimeEnvironment.setQualifiers("+land"); // no configuration change is to come
			assertNotNull(page(open("b1.epub", 1)));
		} finally {
			cfg.setOrientation(1);
		}
	}

	/** The orientation the reader asked for arrives as a configuration change; waits for the re-layout. */
	static void rotate(ReaderActivity a, String qualifiers, int orientation) throws Exception {
		// The reader must first have asked for the orientation. The new qualifiers then reach it
		// through configurationChange, which triggers re-paging.
		assertEquals(orientation, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers(qualifiers);
		reader.configurationChange();
		paged(a);
		settle();
	}

	static int background(ReaderActivity a) {
		View v = page(a);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2 + 3);
	}

	@Test
	public void progressBarJumpsAndGoesBack() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		menu(a);
		click(a, R.id.iv_progress);
		SeekBar bar = (SeekBar) a.findViewById(R.id.sb_progress_set);
		int last = a.getReaderSDK().getBookPageCount() - 1;
		// The seekbar's maximum is the last page index, one less than the page count.
		assertEquals(last, bar.getMax());
		bar.setProgress(last);
		// setProgress does not call onStopTrackingTouch, so the listener is called directly; the
		// jump happens there.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		settle();
		assertEquals(last, a.getCurPageIndex());
		a.findViewById(R.id.menu).findViewById(R.id.iv_back).performClick(); // the outline has one too
		settle();
		// The back button returns to the page where the jump started, page 0.
		assertEquals(0, a.getCurPageIndex());
	}

	@Test
	public void fontDownloadedFromTheStoreAndChosen() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		menu(a);
		click(a, R.id.iv_font);
		click(a, R.id.ll_font_choice);
		ActivityController<FontDownLoadActivity> fc = Robolectric
				.buildActivity(FontDownLoadActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		final ListView list = fc.get().list;
		assertTrue(StoreTests.waitFor(() -> list.getAdapter().getCount() == 2)); // the bundled font and the store's
		assertNotNull(list.getAdapter().getView(1, null, list).findViewById(com.JoyReading.R.id.icon_font).getBackground()); // its name image
		// Clicking the progress view of the store's font starts its download to the entry's local
		// path.
		list.getAdapter().getView(1, null, list).findViewById(com.JoyReading.R.id.font_progress).performClick();
		final File font = new File(((FontEntity) list.getAdapter().getItem(1)).getLocalpath());
		// A download state of 1 is what this test waits for before checking that the file has
		// content.
		assertTrue(StoreTests.waitFor(() -> ((FontEntity) list.getAdapter().getItem(1)).getDownloadstate() == 1));
		assertTrue(font.length() > 0);
		// Clicking the entry's root picks the font. Pausing and stopping the font screen returns
		// to the reader, which re-lays out its pages.
		list.getAdapter().getView(1, null, list).findViewById(com.JoyReading.R.id.font_download_root).performClick();
		fc.pause().stop();
		paged(a);
		assertEquals(font.getPath(), ReadConfigEntity.getInstance(a).getFontLocalUrl());
		assertTrue(inked(page(a)) > 50);
	}

	@Test
	public void longPressSelectsAParagraphAndCopiesIt() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		longPress(a);
		// The long press shows a popup; clicking its content view copies the selection to the
		// clipboard.
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
		String chapter = "The Last Boat Every evening at six, Ida Renn climbed the ninety steps of the north light and trimmed the"
				+ " wick. The last boat of the day was always late, and she had learned to wait for it";
		// The copy must be more than two characters and must be found in the first chapter's
		// opening text.
		assertTrue(copied, copied.trim().length() > 2 && chapter.contains(copied.trim())); // the end of the line under the finger
	}

	@Test
	public void draggingTheSelectionsStartLeftOnItsLineCopiesFromTheFingerToTheEnd() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		PageViewEx v = (PageViewEx) page(a);
		longPress(a);
		// grab the start handle and drag it left along the lower half of the same line
		float startX = v.getStartPt().x, lineY = v.getEndPt().y - (v.getEndPt().y - v.getStartPt().y) / 6;
		long t = SystemClock.uptimeMillis();
		// Press on the start handle, move 30 px left and lower, then lift.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, v.getStartPt().y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, startX - 30, lineY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, startX - 30, lineY, 0));
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().performClick();
		String copied = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.trim().length() > 2);
	}

	@Test
	public void trialBuyPageBuysTheBookWithReadPoints() throws Exception {
		ShadowRtNative.unlockForTest();
		// The trial PDF uses id 6 and source 2. A tap turns to its buy page, and buying while
		// logged out starts the login screen.
		ReaderActivity pdf = open("b6-trial.pdf", 6, 2);
		tap(pdf, 0.9f);
		buyPage(pdf).findViewById(R.id.btn_buy).performClick(); // logged out: the login screen
		assertEquals(CommonActivity.class.getName(), shadowOf(pdf).getNextStartedActivity().getComponent().getClassName());

		StoreServer server = StoreTests.server();
		UserEntity user = UserEntity.getInstance();
		user.setUserID("10002");
		user.setUserName("bookworm");
		user.setPwd("worm2015");
		// The credit is read back so the purchase can be shown to lower it.
		server.creditReadPoints("bookworm", 500);
		int points = server.readPoints("bookworm");
		user.setLoginstate(true);
		ReaderActivity a = open("b9-trial.epub", 9, 2);
		// At most five turns are made to reach the buy page; the next line fails if none was
		// found.
		for (int i = 0; i < 5 && buyPage(a) == null; i++)
			tap(a, 0.9f);
		buyPage(a).findViewById(R.id.btn_buy).performClick();
		assertTrue(StoreTests.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG) != null));
		((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG)).getDialog()
				.findViewById(com.JoyReading.R.id.buybook_dialog_ok).performClick();
		// A purchase confirmed in the pay dialog finishes the reader.
		assertTrue(StoreTests.waitFor(a::isFinishing));
		assertTrue(server.readPoints("bookworm") < points);
		BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(9);
		assertEquals(3, book.getBookSource());
		// Reads the controller's private listener list by reflection; the reader's wrapper must no
		// longer be registered.
		Field listeners = BaseController.class.getDeclaredField("mListeners");
		listeners.setAccessible(true);
		assertFalse(((List<?>) listeners.get(LocalApp.getInstance().submitOrder4AndroidController))
				.contains(LocalApp.getInstance().mReaderActivityWrapper));
	}

	/** Long-presses the page under 40% across and 30% down: the end of that line is selected. */
	static void longPress(ReaderActivity a) {
		View v = a.getReaderViewPager();
		float x = v.getWidth() * 0.4f, y = v.getHeight() * 0.3f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling three long-press timeouts lets the long press fire before the up event, which is
		// timed at the current uptime.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 3));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	static View buyPage(ReaderActivity a) {
		View v = a.getReaderViewPager().findViewFromObject(a.getReaderViewPager().getCurrentItem());
		// Returns null unless the current item's view is the trial buy page.
		return v instanceof TryBuyPageView ? v : null;
	}

	@Test
	public void aSwipeTurnsThePageAndReportsTheProgress() throws Exception {
		ShadowRtNative.unlockForTest();
		ReaderActivity a = open("b1.epub", 1);
		// The baseline progress is read while the reader is paused, then the reader resumes.
		reader.pause();
		int before = progress("b1.epub");
		reader.resume();
		ReaderViewPager pager = a.getReaderViewPager();
		pager.beginFakeDrag();
		// A fake drag 70% of the width to the left turns to the next page.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		settle();
		assertEquals(1, page(a).getSectionPage());
		reader.pause();
		assertTrue(progress("b1.epub") > before);
	}

	static int progress(String name) {
		// The shelf row is found by the same hashed id as the one-argument open, and its saved
		// progress is parsed as an int.
		return Integer.parseInt(LocalApp.getInstance().mBookController.getBookEntityManager()
				.queryByBookId(Math.abs(name.hashCode())).getReadScheduleToPre());
	}
}
