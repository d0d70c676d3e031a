/*
 * Tests the store page reached from MainActivity's city tab, and the list, search, topic and web
 * screens it opens, against StoreServer. startStore saves the version code so MainActivity goes
 * straight to its pages, then selects the city tab. tab opens a sub-page by clicking its button
 * and finds that fragment in the manager holding BookCityFragment. The package-private static
 * helpers wait for a list screen's adapter to reach a given count, lay out its first row, collect
 * book ids, and poll until the rows are in ascending read-point order. Started activities are
 * checked through next, which consumes each intent.
 */
package com.dralavo.ui.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.JoyReading.R;
import com.dralavo.StoreTests;
import com.dralavo.common.ui.BaseRecyclerViewAdapter;
import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.LinkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.view.viewpgaer.AutoScrollViewPager;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.Painfo;
import com.dralavo.stubserver.StoreServer;
import com.dralavo.ui.BookCitySearchActivity;
import com.dralavo.ui.BookDetailsActivity;
import com.dralavo.ui.HtmlBookDetailsActivity;
import com.dralavo.ui.MainActivity;
import com.dralavo.ui.SubjectActivity;
import com.dralavo.ui.launch.SortPageListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** The store page of the main screen and the screens it opens, against the store server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

	private StoreServer server;
	private MainActivity main;

	@Before
	public void startStore() throws Exception {
		server = StoreTests.server();
		Context app = RuntimeEnvironment.getApplication();
		// Saving the current version code keeps MainActivity from routing to the first-start gift
		// screen.
		SharedPreferenceUtils.setPrefInt(app, "versionCode", AppUtil.getAppVersionCode(app));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_city).performClick();
		// Lets the tab switch's fragment transaction run so the city page exists before the test
		// runs.
		idle();
	}

	@Test
	public void homeLoadsTheServersStoreAddressAndAnAdSlideOpensItsLink() throws Exception {
		final RecommendFragment home = (RecommendFragment) tab(RecommendFragment.class);
		final WebView web = (WebView) home.getView().findViewById(R.id.web_recommend_context);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		}));
		// The home page loads the index page under the server's base URL.
		assertEquals(server.baseUrl() + "resource/html/android/index.html", shadowOf(web).getLastLoadedUrl());
		// a link of the home page: the rank list
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "x?linktype=5&type=2");
		// The link with linktype=5 and type=2 opens the rank list with RANKID "2".
		assertEquals("2", next(SortPageListActivity.class).getStringExtra("RANKID"));

		final AutoScrollViewPager slides = (AutoScrollViewPager) home.getView().findViewById(R.id.viewpager_advert);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slides.getAdapter() != null && slides.getChildCount() > 0;
			}
		}));
		slides.setCurrentItem(0, false); // the first ad: a book
		idle();
		slides.getChildAt(0).performClick();
		// The first slide is a book, and its click opens the details for book "2".
		assertEquals("2", next(BookDetailsActivity.class).getStringExtra("BOOKID"));

		home.getAdverInfoSuccess(new ArrayList<Painfo>()); // no ads: no pages, nothing divides by zero
		idle();
		assertEquals(0, slides.getAdapter().getCount());
	}

	@Test
	public void aRankListPagesThroughAllBooks() throws Exception {
		tab(TopFragment.class).getView().findViewById(R.id.top_rank_1).performClick();
		Intent intent = next(SortPageListActivity.class);
		assertEquals("1", intent.getStringExtra("RANKID"));
		SortPageListActivity list = Robolectric.buildActivity(SortPageListActivity.class, intent).setup().get();
		List<BookEntity> books = books(list, 10);
		// Asks for the second page: the first page held 10 books and the second brings the total
		// to 12.
		list.onLoadMore();
		books(list, 12);
		// Twelve distinct ids from twelve rows means no book repeats across pages.
		assertEquals(12, ids(books).size());
		assertEquals("畅销榜", ((TextView) list.findViewById(R.id.title_center)).getText().toString());
		// The price must look like digits, a dot and digits, for example "3.50".
		assertTrue(firstRowPrice(list).matches("\\d+\\.\\d+"));
	}

	@Test
	public void aCategorySortedByPrice() throws Exception {
		final ViewGroup groups = (ViewGroup) tab(CategoryFragment.class).getView().findViewById(R.id.category_container);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getChildCount() > 0;
			}
		}));
		View mystery = null;
		for (int i = 0; i < groups.getChildCount(); i++) {
			// Finds the category row by its text. If there is no "Mystery" row, mystery stays null
			// and the click below throws.
			if ("Mystery".equals(((TextView) groups.getChildAt(i)).getText().toString())) mystery = groups.getChildAt(i);
		}
		mystery.performClick();
		Intent intent = next(SortPageListActivity.class);
		// The Mystery category opens the list with CID "11".
		assertEquals("11", intent.getStringExtra("CID"));
		SortPageListActivity list = Robolectric.buildActivity(SortPageListActivity.class, intent).setup().get();
		books(list, 3);
		// Switches the sort to price. waitAscending then re-reads the list object returned by
		// getList until its rows are in order.
		list.findViewById(R.id.rb_price).performClick();
		waitAscending(books(list, 3));
	}

	@Test
	public void randomBooksAgainOnAShakeAfterAPause() throws Exception {
		// The accelerometer is registered before the random page opens, so the page finds it when
		// it registers for shake events.
		ShadowSensorManager sensors = shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		RandomFragment random = (RandomFragment) tab(RandomFragment.class);
		final RecyclerView grid = (RecyclerView) random.getView().findViewById(R.id.gv_wander_about_list);
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6;
			}
		}));
		final RecyclerView.Adapter first = grid.getAdapter();
		// Pausing and resuming makes the page unregister and register again, so the shake below
		// tests the registration made on resume.
		random.onPause();
		random.onResume();
		// A single reading with 20.5 on x and 9.8 on z, counted as a shake.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20.5f, 0, 9.8f}).build());
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A shake is accepted once a new adapter instance holds six books again.
				return grid.getAdapter() != first && grid.getAdapter().getItemCount() == 6;
			}
		}));
		// Measuring with 0 specs leaves the size unspecified. The layout then gives the grid
		// 600×2000 so its first child exists and can be clicked.
		grid.measure(0, 0);
		grid.layout(0, 0, 600, 2000);
		grid.getChildAt(0).performClick();
		assertNotNull(next(BookDetailsActivity.class).getStringExtra("PRODUCTID"));
	}

	@Test
	public void aStoreSearchPagesInTheChosenSortAndANewKeywordStartsAfresh() throws Exception {
		Intent intent = new Intent(main, BookCitySearchActivity.class).putExtra(BookCitySearchActivity.SEARCH_KEY, ",");
		// every book's tags are a list with commas: the search "," finds all 12 books of the catalogue
		BookCitySearchActivity search = Robolectric.buildActivity(BookCitySearchActivity.class, intent).setup().get();
		books(search, 10);
		// The sort changes before the second page loads, so both pages must come back in price
		// order.
		search.findViewById(R.id.rb_price).performClick();
		List<BookEntity> books = books(search, 10);
		waitAscending(books);
		search.onLoadMore();
		books(search, 12);
		assertEquals(12, ids(books).size());
		// Still ascending after the second page was appended, across all 12 rows.
		waitAscending(books);

		((TextView) search.findViewById(R.id.edit_search_edit)).setText("salt");
		// A new keyword with btn_search must replace the rows and start again from page one.
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(2, ids(books(search, 2)).size()); // the old rows and page are gone
		// Rows from the new search show the same price format as before.
		assertTrue(firstRowPrice(search).matches("\\d+\\.\\d+"));
	}

	@Test
	public void aSaleTopicCountsDownAndHidesTheOriginalPrice() throws Exception {
		// A link with linktype=3 opens SubjectActivity for topic 2.
		LinkUtil.htmlIntent(main, server.baseUrl() + "x?linktype=3&subjectID=2&type=0");
		SubjectActivity topic = Robolectric.buildActivity(SubjectActivity.class, next(SubjectActivity.class)).setup().get();
		books(topic, 3);
		assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_subject1).getVisibility());
		// The countdown reads as two-digit hours, minutes and seconds, such as 01:05:09.
		assertTrue(((TextView) topic.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		// On a sale topic the row hides its discount price view.
		assertEquals(View.GONE, firstRow(topic).findViewById(R.id.list_book_discountPrice).getVisibility());
	}

	@Test
	public void aLocalLinkOpensTheStoresWebPage() throws Exception {
		// A link with linktype=4 and open=local opens HtmlBookDetailsActivity, which loads the
		// address given in url.
		LinkUtil.htmlIntent(main, server.baseUrl() + "x?linktype=4&open=local&url=" + server.baseUrl() + "page/topics");
		Intent intent = next(HtmlBookDetailsActivity.class);
		HtmlBookDetailsActivity page = Robolectric.buildActivity(HtmlBookDetailsActivity.class, intent).setup().get();
		assertEquals(server.baseUrl() + "page/topics", shadowOf((WebView) page.findViewById(R.id.html_web)).getLastLoadedUrl());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment tab(Class<?> type) {
		// Maps the fragment class to its tab button. Any class not listed falls back to the
		// recommend tab.
		int id = type == TopFragment.class ? R.id.layout_top : type == CategoryFragment.class ? R.id.layout_class
				: type == RandomFragment.class ? R.id.layout_random : R.id.layout_recommend;
		main.findViewById(id).performClick();
		idle();
		for (Fragment city : main.getSupportFragmentManager().getFragments()) {
			if (city instanceof BookCityFragment) {
				// The sub-pages are looked up in the manager that BookCityFragment itself is
				// attached to, not in its child manager.
				for (Fragment f : city.getFragmentManager().getFragments()) {
					if (type.isInstance(f)) return f;
				}
			}
		}
		// Reached only when no fragment of the requested type was found after the click.
		throw new AssertionError(type + " not shown");
	}

	private static Intent next(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The list's rows once it holds count books. */
	@SuppressWarnings("unchecked")
	static List<BookEntity> books(Activity screen, final int count) throws Exception {
		final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.plm_recycler);
		// Polls until the adapter exists and holds exactly count items. A list that stops at
		// another count fails the wait.
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getItemCount() == count;
			}
		}));
		// An unchecked cast: the rows are assumed to come from a BaseRecyclerViewAdapter of
		// BookEntity.
		return ((BaseRecyclerViewAdapter<BookEntity>) rows.getAdapter()).getList();
	}

	/** A list screen's first row, laid out. */
	static View firstRow(Activity screen) {
		RecyclerView rows = (RecyclerView) screen.findViewById(R.id.plm_recycler);
		// Measures with unspecified specs and lays the list out at 600×2000, so child 0 exists
		// even when the list had no size.
		rows.measure(0, 0);
		rows.layout(0, 0, 600, 2000);
		return rows.getChildAt(0);
	}

	/** The price a list row shows beside the read points. */
	static String firstRowPrice(Activity screen) {
		return ((TextView) firstRow(screen).findViewById(R.id.list_book_originalprice)).getText().toString();
	}

	static HashSet<Integer> ids(List<BookEntity> books) {
		HashSet<Integer> ids = new HashSet<Integer>();
		// A set, so duplicate book ids collapse. A smaller size than the row count shows repeats.
		for (BookEntity b : books) ids.add(b.getBookID());
		return ids;
	}

	/** Waits until the answer sorted by price ascending has replaced the rows. */
	static void waitAscending(final List<BookEntity> books) throws Exception {
		assertTrue(StoreTests.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 1; i < books.size(); i++) {
					// Read points are parsed as ints. For example, 120 followed by 80 returns
					// false and the poll keeps waiting.
					if (Integer.parseInt(books.get(i).getReadpoint()) < Integer.parseInt(books.get(i - 1).getReadpoint())) return false;
				}
				return true;
			}
		}));
	}
}
