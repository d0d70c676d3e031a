/*
 * Runs the reading screen for one book, which openBook hands over through a static field. A
 * background task opens the file, and on success the page pager, menu overlay, outline and search
 * views are built into a view flipper that setReadLayoutState switches between. Font, CSS and
 * screen-rect settings from the shared reader config go to the SDK, which re-paginates
 * asynchronously and reports to the registered paging callbacks. Battery broadcasts and a
 * once-a-minute clock refresh cached status values and notify weakly held listeners. Resume and
 * pause pair the wake lock, receiver and clock, and pause saves reading progress.
 */
package com.zalratec.UI;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.Entity.SectionInfoEntityManager;
import com.zalratec.Font.FontControler;
import com.zalratec.Helper.DeviceUtils;
import com.zalratec.Helper.ReaderFactory;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.SDK.ReaderSDKFixtTxt;
import com.zalratec.UI.Flip.ReaderViewPager;
import com.zalratec.UI.Flip.ReaderViewPagerAdapter;
import com.zalratec.UI.Flip.ReaderViewPagerPdfAdapter;
import com.zalratec.UI.Listener.BatteryAndTimeChangedListener;
import com.zalratec.UI.Listener.FontChangedCallback;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.Listener.PagingCallBackEx;
import com.zalratec.UI.Menu.ReadLoadingView;
import com.zalratec.UI.Menu.ReadMenuGroup;
import com.zalratec.UI.Menu.ReadOutlineView;
import com.zalratec.UI.Menu.ReadSearchView;
import com.zalratec.UI.Menu.ViewFlipperEx;
import com.zalratec.UI.Page.PageView;
import com.sytalio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own reader-event and settings-menu listener: most events are handled locally or
 * forwarded to the listener carried in the book info.
 */
public class ReaderActivity extends FragmentActivity implements IReaderEventListener, IReadSettingMenuEventListenter,
		BatteryAndTimeChangedListener {
	/**
	 * 图书内容参数
	 */
	public Contant.BookResource mBookResource;
	private static final String TAG = "ReaderActivity";

	/**
	 * Created in onCreate for the file's type, opened by the background task and released in
	 * onDestroy.
	 */
	private ReaderSDKBase mReaderSDK = null;
	/**
	 * Child 0 is the loading view added in onCreate. Children 1 to 3 (reading frame, outline,
	 * search) are added in onPostExecute, and setReadLayoutState selects among them by these
	 * indices.
	 */
	private ViewFlipperEx mViewFlipperEx;
	/**
	 * Null until the book opens successfully and again after onDestroy, so every method that
	 * dereferences it assumes initialisation has finished.
	 */
	private ReaderViewPager mReaderViewPager;

	private ReadMenuGroup mMenuGroup;
	private ReadOutlineView mReadOutlineView;
	/**
	 * Receives both the whole-book and the per-section paging events from setDocParams; the
	 * catalogue callback below receives only per-section events.
	 */
	private PagingCallBackEx mPagingCallBackExProgress;
	private PagingCallBackEx mPagingCallBackExCatalogue;
	private FrameLayout mFrameLayout;

	private ReadSearchView mReadSearchView;
	private ReadConfigEntity mReaderCfg;
	private PowerManager.WakeLock mWakeLock;

	private ReadLoadingView mReadLoadingView;
	private Contant.ReadLayoutState mReadLayoutState = Contant.ReadLayoutState.LOADING;
	/**
	 * Seeded from the saved progress in onCreate and updated by onReaderProgressChanged. It is
	 * persisted only when saveReaderProgress runs.
	 */
	private int iProgress;
	private IntentFilter mIntentFilter;// 电池广播
	private BatteryBroadcastReceiver mIntentReceiver = new BatteryBroadcastReceiver();// 电池广播

	/**
	 * Static so that openBook can hand it to the instance the intent creates; a later openBook
	 * call replaces it for any instance still alive.
	 */
	private static ReaderInitBookInfo mReaderBookInfo;
	/**
	 * Weak references keep registered listeners from being held by this activity; entries are not
	 * pruned when cleared, only dropped all at once in onStop.
	 */
	private ArrayList<WeakReference<BatteryAndTimeChangedListener>> mBatteryAndTimeChangedListeners = new ArrayList<WeakReference<BatteryAndTimeChangedListener>>();
	/**
	 * Set only at the end of a successful onPostExecute; it gates progress saving and decides what
	 * onConfigurationChanged does.
	 */
	private boolean isInited = false;

	/**
	 * Six icons chosen by setBatteryPercent: index 0 covers 0–10 percent, then one index per 20
	 * percent band up to 100.
	 */
	private int[] batteryID = { R.drawable.stat_system_battery_0,
			R.drawable.stat_system_battery_20, R.drawable.stat_system_battery_40,
			R.drawable.stat_system_battery_60, R.drawable.stat_system_battery_80,
			R.drawable.stat_system_battery_100 };
	/**
	 * Last percentage shown; it starts at 0, so a first broadcast reporting 0 does not build a
	 * bitmap.
	 */
	private int percent = 0;

	/**
	 * The book info must be stored before the intent is started, because onCreate finishes at once
	 * when it is null.
	 */
	public static void openBook(Context context, ReaderInitBookInfo readerBookInfo) {
		mReaderBookInfo = readerBookInfo;
		Intent intent = new Intent(context, ReaderActivity.class);
		context.startActivity(intent);
	}
	public String getTime() {
		return time;
	}
	
	private void setTime(String time){
		this.time = time;
	}

	/**
	 * Filled by timeRunnable and empty until it first runs after onResume.
	 */
	private String time = "";

	public Bitmap getBatteryBitmap() {
		return battery;
	}

	/**
	 * Stays null until a broadcast reports a percentage different from the stored one.
	 */
	private Bitmap battery = null;

	/**
	 * Maps the percentage to an icon and caches it as a bitmap. For example 35 falls in the 20–40
	 * band and uses batteryID[2]; any value outside 0–100, such as 150 or -1, uses batteryID[4].
	 */
	private void setBatteryPercent(int percent) {
		this.percent = percent;
		Drawable  drawable;
		if (percent >= 0 && percent <= 10) {
			drawable = getResources().getDrawable(batteryID[0]);
		} else if (percent > 10 && percent <= 20) {
			drawable = getResources().getDrawable(batteryID[1]);
		} else if (percent > 20 && percent <= 40) {
			drawable = getResources().getDrawable(batteryID[2]);
		} else if (percent > 40 && percent <= 60) {
			drawable = getResources().getDrawable(batteryID[3]);
		} else if (percent > 60 && percent <= 80) {
			drawable = getResources().getDrawable(batteryID[4]);
		} else if (percent > 80 && percent <= 100) {
			drawable = getResources().getDrawable(batteryID[5]);
		}else{
			drawable = getResources().getDrawable(batteryID[4]);
		}
		battery = DeviceUtils.drawableToBitmap(drawable);
	}

	/**
	 * 注册电池变动监听器
	 * 
	 * @param listener
	 */
	public void regesterBatteryAndTimeChangedListener(BatteryAndTimeChangedListener listener) {
		// Duplicates are not checked, so registering the same listener twice makes it fire twice
		// per event.
		if (mBatteryAndTimeChangedListeners != null) {
			mBatteryAndTimeChangedListeners.add(new WeakReference(listener));
		}
	}

	/**
	 * 移除所有电池监听器
	 */
	public void removeBatteryAndTimeChangedListener() {
		if (mBatteryAndTimeChangedListeners != null) {
			mBatteryAndTimeChangedListeners.clear();
		}
	}

	/**
	 * Replays the current paging state to a newly registered callback: text adapters report
	 * whether paging is still running, PDF adapters report the page count. The pager must already
	 * exist, so this is only valid after initialisation.
	 */
	public void regesterPagingCallBackExProgetess(PagingCallBackEx pagingCallBackEx) {
		mPagingCallBackExProgress = pagingCallBackEx;
		if (mPagingCallBackExProgress != null) {
			PagerAdapter adapter = mReaderViewPager.getAdapter();
			if (adapter instanceof ReaderViewPagerAdapter) {
				mPagingCallBackExProgress.onInitPaging(((ReaderViewPagerAdapter) adapter)
						.isPaing());
			} else if (adapter instanceof ReaderViewPagerPdfAdapter) {
				mPagingCallBackExProgress.onAsynPaged(mReaderSDK.getBookPageCount());
			}
		}
	}

	public void regesterPagingCallBackExCatalogue(PagingCallBackEx pagingCallBackEx) {
		mPagingCallBackExCatalogue = pagingCallBackEx;
	}

	public void removePagingCallBackExCatalogue() {
		if (mPagingCallBackExCatalogue != null) {
			mPagingCallBackExCatalogue = null;
		}
	}

	public ReaderSDKBase getReaderSDK() {
		return mReaderSDK;
	}

	public ReaderViewPager getReaderViewPager() {
		return mReaderViewPager;
	}

	/**
	 * Falls back to 0 when the view found for the current item is not a PageView.
	 */
	public int getCurPageIndex() {
		int curPageIndex = 0;
		View view = mReaderViewPager.findViewFromObject(mReaderViewPager.getCurrentItem());
		if (view != null && view instanceof PageView) {
			PageView pageView = ((PageView) view);
			curPageIndex = pageView.getCurPageIndex();
		}
		return curPageIndex;
	}
	
	/**
	 * Returns an empty string when the view found for the current item is not a PageView.
	 */
	public String getCurPageTitle(){
		String title = "";
		View view = mReaderViewPager.findViewFromObject(mReaderViewPager.getCurrentItem());
		if (view != null && view instanceof PageView) {
			PageView pageView = ((PageView) view);
			title = pageView.getSctionTitleBySectionindex();
		}
		return title;
	}

	/**
	 * 显示指引页
	 */
	protected void introduce() {
		// Stores the one-time guide flags in a private preferences file whose name comes from a
		// string resource.
		SharedPreferences msp = this.getSharedPreferences(
				this.getResources().getString(R.string.last_version_pakage_name),Context.MODE_PRIVATE);
		final SharedPreferences.Editor editer = msp.edit();
		Contant.BookType et = ReaderFactory.getDocTypeByName(mReaderBookInfo.mLocalFilePath);

		// EPUB and TXT share one guide and flag; PDF has its own; other types show no guide.
		if (et == Contant.BookType.EPUB || et == Contant.BookType.TXT) {
			// Only the presence of the key matters, so the stored value false still suppresses the
			// guide on later opens.
			if (!msp.contains("isFirstEpubTxt")) {
				guideview = new LinearLayout(this);
				mFrameLayout.addView(guideview);
				guideBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.epub_guide);
				guideview.setBackgroundDrawable((new BitmapDrawable(
						guideBitmap)));
				// Tapping the overlay removes it, records the flag and recycles the guide bitmap
				// so its pixel memory is freed as soon as the guide is gone.
				guideview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFrameLayout.removeView(guideview);
						editer.putBoolean("isFirstEpubTxt", false);
						editer.commit();
						if (guideBitmap != null && !guideBitmap.isRecycled()) {
							guideBitmap.recycle();
							guideBitmap = null;
						}
					}
				});
			}
		} else if (et == Contant.BookType.PDF) {
			if (!msp.contains("isFirstPdf")) {
				guideview = new LinearLayout(this);
				mFrameLayout.addView(guideview);
				guideBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pdf_guide);
				guideview.setBackgroundDrawable((new BitmapDrawable(
						guideBitmap)));
				guideview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFrameLayout.removeView(guideview);
						editer.putBoolean("isFirstPdf", false);
						editer.commit();
						if (guideBitmap != null && !guideBitmap.isRecycled()) {
							guideBitmap.recycle();
							guideBitmap = null;
						}
					}
				});
			}
		}
	}

	private Bitmap guideBitmap;
	private LinearLayout guideview;

	/**
	 * READ, OUTLINE and SEARCH need children 1–3, so they may only be requested after
	 * onPostExecute has added them.
	 */
	public void setReadLayoutState(Contant.ReadLayoutState readLayoutState) {
		switch (readLayoutState) {
		case LOADING:
			mViewFlipperEx.setDisplayedChild(0);
			mReadLayoutState = Contant.ReadLayoutState.LOADING;
			break;
		case READ:
			// The search and outline views listen only while they are shown, so returning to
			// reading detaches both.
			mReadSearchView.removeListener();
			mReadOutlineView.removeListener();
			mViewFlipperEx.setDisplayedChild(1);
			mReadLayoutState = Contant.ReadLayoutState.READ;
			break;
		case OUTLINE:
			mViewFlipperEx.setDisplayedChild(2);
			mReadLayoutState = Contant.ReadLayoutState.OUTLINE;
			mReadOutlineView.regesterListener();
			break;
		case SEARCH:
			mViewFlipperEx.setDisplayedChild(3);
			mReadLayoutState = Contant.ReadLayoutState.SEARCH;
			mReadSearchView.regesterListener();
			break;
		}
	}

	/**
	 * The wake lock is acquired in onResume and released in onPause, and only when the screen-lock
	 * setting is on.
	 */
	public void wakeLock() {
		if (this.mWakeLock != null) {
			this.mWakeLock.acquire();
		}
	}

	/**
	 * The isHeld check lets this run when nothing was acquired, for instance when creating the
	 * wake lock failed.
	 */
	public void wakeUnLock() {
		if (this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	/**
	 * 设置屏幕亮度
	 */
	public void setScreenBrightness(int num) {
		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		// Scales a 0–255 setting to the 0–1 window brightness with a floor of 0.1: 20 gives about
		// 0.078 and is raised to 0.1, while 128 gives about 0.50.
		float f = num / 255.0F;
		if (f < 0.1) {
			f = 0.1F;
		}
		localLayoutParams.screenBrightness = f;
		localWindow.setAttributes(localLayoutParams);
	}

	private void saveReaderProgress() {
		try {
			// Before initialisation there is no pager or page to read a position from.
			if (isInited) {
				PagerAdapter adapter = mReaderViewPager.getAdapter();
				if (adapter instanceof ReaderViewPagerAdapter) {
					View view = mReaderViewPager.findViewFromObject(mReaderViewPager
							.getCurrentItem());
					if (view instanceof PageView) {
						PageView pageView = (PageView) view;
						// No position is written while the search view is showing.
						if (mReadLayoutState != Contant.ReadLayoutState.SEARCH) {
							// For text books the saved position is the opaque byte position from
							// the page and is skipped when the page returns none.
							byte[] pos = pageView.getReaderPos();
							if (pos != null) {
								mReaderBookInfo.mReaderProgress.setReaderProgress(
										pageView.getSectionIndex(), pageView.getSectionPage(),
										pos, iProgress);
							}
						}
					}
				} else if (adapter instanceof ReaderViewPagerPdfAdapter) {
					View view = mReaderViewPager.findViewFromObject(mReaderViewPager
							.getCurrentItem());
					if (view instanceof PageView) {
						PageView pageView = (PageView) view;
						// PDF progress is saved by section and page only, with no byte position.
						mReaderBookInfo.mReaderProgress.setReaderProgress(
								pageView.getSectionIndex(), pageView.getSectionPage(), null,
								iProgress);
					}
				}
				// The external listener is told the latest progress even when no position was
				// written above.
				if (mReaderBookInfo.mIReaderEventListener != null) {
					mReaderBookInfo.mIReaderEventListener.onReaderProgressChanged(this, iProgress);
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed so that onPause can still unregister the
			// receiver and release the wake lock.
			Log.e("", e.toString());
		}
	}

	@SuppressLint({ "SdCardPath", "DefaultLocale" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without book info from openBook there is nothing to open, for example when the system
		// recreates the activity after the static field was lost.
		if (mReaderBookInfo == null) {
			finish();
			return;
		}
		overridePendingTransition(R.anim.reader_fb_slide_in_from_right, R.anim.reader_none);
		PowerManager localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen bright while held; the tag is the activity's class name.
		mWakeLock = localPowerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				getClass().getCanonicalName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mReaderCfg = ReadConfigEntity.getInstance(this);
			mBookResource = mReaderBookInfo.bookResource;

			iProgress = mReaderBookInfo.mReaderProgress.mProgress;

		// The SDK type comes from the local file path; the last argument builds a per-book path
		// under external storage from the book id.
		mReaderSDK = ReaderFactory.createReaderSDKByType(
				this,
				ReaderFactory.getDocTypeByName(mReaderBookInfo.mLocalFilePath),
				Environment.getExternalStorageDirectory() + "/SepReader/"
						+ mReaderBookInfo.mBookid + ".marktxt");
		// Only the loading view exists until the open task succeeds.
		mViewFlipperEx = new ViewFlipperEx(this);
		mReadLoadingView = new ReadLoadingView(this);
		mViewFlipperEx.addView(mReadLoadingView);
		setContentView(mViewFlipperEx);

		// Only the SCREEN_ORIENTATION_PORTRAIT setting opens the book right away. Any other value
		// requests SCREEN_ORIENTATION_LANDSCAPE first, and the book is then opened from
		// onConfigurationChanged, or right away when the screen is already landscape.
		if (mReaderCfg.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
			mInitAsyncTask.execute();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mInitAsyncTask.execute();
			}
		}
		// Hands this instance to the external listener; onDestroy passes null to withdraw it.
		onRegesterActivity(this);
	}

	@Override
	protected void onResume() {
		// A 1 ms delay makes the clock update almost immediately, after which timeRunnable
		// reschedules itself each minute.
		handler.postDelayed(timeRunnable, 1);
		super.onResume();
		if (mReaderCfg.isScreenlocked()) {
			wakeLock();
		}
		// Registered here and unregistered in onPause so the pair stays balanced; unregistering a
		// receiver that was not registered throws.
		registerReceiver(mIntentReceiver, mIntentFilter);
	}

	@Override
	protected void onPause() {
		// Runs before super.onPause while the pager and its pages are still in place.
		saveReaderProgress();
		handler.removeCallbacks(timeRunnable);
		super.onPause();
		if (mReaderCfg.isScreenlocked()) {
			wakeUnLock();
		}
		unregisterReceiver(mIntentReceiver);
	}

	@Override
	protected void onStop() {
		mReaderCfg.saveConfig();
		// Listeners are dropped on every stop, so views that want battery and time updates must
		// register again.
		removeBatteryAndTimeChangedListener();
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.reader_none, R.anim.reader_fb_slide_out_from_right);
	}

	@Override
	protected void onDestroy() {
		onRegesterActivity(null);
			// Cancelling a task that is still pending or running stops onPostExecute from building
			// views for a destroyed activity; cancel(true) also interrupts the background open.
			if (mInitAsyncTask != null && mInitAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
				mInitAsyncTask.cancel(true);
				mInitAsyncTask = null;
			}
			if (mReaderViewPager != null) {
				mReaderViewPager.removeAllViews();
				mReaderViewPager = null;
			}
			if (mReaderSDK != null) {
				// Frees whatever the SDK holds for the opened book.
				mReaderSDK.release();
			}

		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// isInited stays false until onPostExecute succeeds, so the first configuration change
		// after a requested rotation starts the open. An AsyncTask instance can be executed only
		// once, so it is started here only while it is still pending.
		if (!isInited) {
			if (mInitAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
				mInitAsyncTask.execute();
			}
		} else {
			// Once initialised, a rotation re-lays out the text for the new screen rectangle and
			// returns from the loading view shown by onOritationChanged to the reading view.
			setDocParams();
			setReadLayoutState(Contant.ReadLayoutState.READ);
		}
	}

	public Rect getPageScreenRect() {
		int width = DeviceUtils.getScreenWidthPx(this);
		int height = DeviceUtils.getScreenHeightPx(this);
		int vheight = 0;
		// Both margins are a tenth of the longer screen side, so the horizontal and vertical
		// margins are equal.
		if (height >= width)
			vheight = height / 10;
		else
			vheight = width / 10;
		int hwidth = 0;
		if (height >= width)
			hwidth = height / 10;
		else
			hwidth = width / 10;
		Rect rect;
		// 仅 EPUB 留页边距
		if (mReaderSDK.getDocType() != Contant.BookType.EPUB) {
			rect = new Rect(0, 0, width, height);
		} else {
			// Example: on a 1080×1920 screen the longer side gives 192, half of it 96, so the EPUB
			// page area is (96, 96, 984, 1824).
			rect = new Rect(hwidth / 2, vheight / 2, width - hwidth / 2, height - vheight / 2);
		}
		return rect;
	}

	private void setDocParams() {
		if (mReaderSDK.getDocType() == Contant.BookType.PDF) {
			// PDF pages need no re-pagination; refreshing the adapter redraws them.
			mReaderViewPager.getAdapter().notifyDataSetChanged();

		} else {
			// Makes sure the configured font is available before its local path is read below.
			FontControler.checkOutFont(this);
			String strFontFilePath = mReaderCfg.getFontLocalUrl();
			Log.e("strFontFilePath===", strFontFilePath);
			int fontSize = (int) mReaderCfg.getFontsize();
			String fontColor = mReaderCfg.getFontColor();
			String css = mReaderCfg.getCss();
			// 取消异步排版
			mReaderSDK.beginAsynPaging(this, null);
			// The pages built under the old layout are discarded; new font, CSS and rectangle are
			// applied between stopping the old pass and starting the new one, so the new pass uses
			// them.
			mReaderViewPager.removeAllViews();
			mReaderSDK.setCssStyles(css);
			mReaderSDK.setDocParams(strFontFilePath, fontSize, fontColor, getPageScreenRect());
			// The pager is flagged as paging until the SDK reports the whole book done.
			mReaderViewPager.setIsPading(true);
			// reader异步排版
			mReaderSDK.beginAsynPaging(this, new ReaderSDKBase.PagingCallBack() {
				@Override
				public void onAsynPaged(int iTotalPage) {
					// Paging has finished, so the flag set above is cleared before the total page
					// count is forwarded.
					mReaderViewPager.setIsPading(false);
					if (mPagingCallBackExProgress != null) {
						mPagingCallBackExProgress.onAsynPaged(iTotalPage);
					}
				}

				@Override
				public void onAsynSectionPaged(SectionInfoEntityManager.SectionInfoEntity mSectionInfoEntity) {
					if (mPagingCallBackExProgress != null) {
						mPagingCallBackExProgress.onAsynSectionPaged(mSectionInfoEntity);
					}
					// Each finished section goes to both the progress and the catalogue callbacks,
					// each one only if registered.
					if (mPagingCallBackExCatalogue != null) {
						mPagingCallBackExCatalogue.onAsynSectionPaged(mSectionInfoEntity);
					}
				}
			});
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onLoadToStart(ReaderActivity activity) {
		if (mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onLoadToStart(this);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onLoadToEnd(ReaderActivity activity) {
		if (mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onLoadToEnd(this);
		}
	}

	@Override
	public void onShowOrCloseToolBar(ReaderActivity activity) {
		mMenuGroup.onMenu();
	}

	@Override
	public void onBuyTryBook(ReaderActivity activity) {
		if (mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onBuyTryBook(this);
		}
	}

	@Override
	public void onFontSetting(ReaderActivity activity, FontChangedCallback fontChangedCallback) {
		if (mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onFontSetting(this, fontChangedCallback);
		}
	}

	@Override
	public void onReaderProgressChanged(ReaderActivity activity, int iProgress) {
		// Only kept here; it is persisted and forwarded outward when saveReaderProgress runs.
		this.iProgress = iProgress;
	}

	@Override
	public void onShowTaoast(ReaderActivity activity, String info) {
		if (mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onShowTaoast(activity, info);
		}
	}
	
	@Override
	public void onRegesterActivity(ReaderActivity activity) {
		// Null-checks the book info as well because onDestroy calls this too.
		if (mReaderBookInfo != null && mReaderBookInfo.mIReaderEventListener != null) {
			mReaderBookInfo.mIReaderEventListener.onRegesterActivity(activity);
		}
	}
	
	
	@Override
	public void onBackgroundChanged() {
		// The fixed-text SDK takes its look from the document parameters, the others from the CSS,
		// so only the matching settings are re-applied.
		if (mReaderSDK instanceof ReaderSDKFixtTxt) {
			mReaderSDK.setDocParams(mReaderCfg.getFontLocalUrl(),
					(int) mReaderCfg.getFontsize(), mReaderCfg.getFontColor(),
					getPageScreenRect());
		} else {
			mReaderSDK.setCssStyles(mReaderCfg.getCss());
		}
		// The configured colour string is parsed to an int; refreshing the adapter redraws the
		// pages with the new styling.
		mReaderViewPager.setBackgroundColor(Color.parseColor(mReaderCfg.getBgColor()));
		mReaderViewPager.getAdapter().notifyDataSetChanged();

	}

	@Override
	public void onOritationChanged() {
		// Shows the loading view before toggling between landscape and portrait. The rotation then
		// comes back through onConfigurationChanged.
		setReadLayoutState(Contant.ReadLayoutState.LOADING);
		// Any requested orientation other than landscape, including unspecified, switches to
		// landscape.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onFontChanged() {
		setDocParams();

	}

	@Override
	public void onMenuBuyTryBook() {
		onBuyTryBook(this);
	}

	@Override
	public void onLineSpaceChanged() {
		setDocParams();

	}

	@Override
	public void onBookMarkAddOrDel(boolean isAdd) {
		View view = mReaderViewPager.findViewFromObject(mReaderViewPager.getCurrentItem());
		if (view != null && view instanceof PageView) {
			PageView pageView = ((PageView) view);
			// Toggles by whether the current page already has a bookmark.
			if (pageView.getCurBookMark() != null) {
				pageView.removeBookMark();
			} else {
				pageView.createBookMark();
			}
		}

	}

	@Override
	public boolean curPageIsHaveBookMark() {
		View view = mReaderViewPager.findViewFromObject(mReaderViewPager.getCurrentItem());
		return view != null && view instanceof PageView && ((PageView) view).getCurBookMark() != null;
	}

	@Override
	public void onJumpToSectionPage(int sectionid, int sectionpage) {
		PagerAdapter adapter = mReaderViewPager.getAdapter();
		// Text books navigate by section and page within it; PDF books use the page number
		// directly as the pager index, jumping without animation.
		if (adapter instanceof ReaderViewPagerAdapter) {
			((ReaderViewPagerAdapter) adapter).gotoSectionPage(sectionid, sectionpage);
		} else if (adapter instanceof ReaderViewPagerPdfAdapter) {
			mReaderViewPager.setCurrentItem(sectionpage, false);
		}
	}

	@Override
	public void onMenuFontSetting() {
		// When the font has been changed elsewhere, the callback re-runs the same re-layout as a
		// font change from the menu.
		onFontSetting(this, new FontChangedCallback() {
			@Override
			public void fontChanged() {
				onFontChanged();
			}
		});
	}

	@Override
	public void onShowToast(String info) {
		onShowTaoast(this, info);
	}

	public interface BuyBookCallback {
		void buySuccessed();
	}

	private class BatteryBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getExtras().getInt("scale");
			// Converts the raw level to a percentage of the scale: level 57 on scale 100 gives 57,
			// and level 45 on scale 50 gives 90.
			int curPercent = level * 100 / scale;
			// Only a change rebuilds the icon bitmap and notifies listeners.
			if (curPercent != percent) {
				setBatteryPercent(curPercent);
				batteryChanged();
			}
		}
	}

	@Override
	public void batteryChanged() {
		// Listeners already garbage-collected return null and are skipped.
		for (WeakReference<BatteryAndTimeChangedListener> listenerRef : mBatteryAndTimeChangedListeners) {
			if (listenerRef != null) {
				BatteryAndTimeChangedListener listener = listenerRef.get();
				if (listener != null) {
					listener.batteryChanged();
				}
			}
		}
	}

	@Override
	public void timeChanged() {
		for (WeakReference<BatteryAndTimeChangedListener> listenerRef : mBatteryAndTimeChangedListeners) {
			if (listenerRef != null) {
				BatteryAndTimeChangedListener listener = listenerRef.get();
				if (listener != null) {
					listener.timeChanged();
				}
			}
		}
	}

	/**
	 * Created during construction on the main thread, so posted runnables run on the main thread's
	 * looper.
	 */
	private Handler handler = new Handler() {

	};

	/**
	 * Posted in onResume and removed in onPause, so the clock only ticks while the activity is in
	 * the foreground.
	 */
	private Runnable timeRunnable = new Runnable() {
		private Calendar calendar;

		@Override
		public void run() {
			calendar = Calendar.getInstance();
			int h = calendar.get(Calendar.HOUR_OF_DAY);
			int m = calendar.get(Calendar.MINUTE);
			String hour = h + "";
			String minute = m + "";
			// Hours and minutes are zero-padded to two digits: 9:05 becomes "    09:05" with four
			// leading spaces.
			if (h < 10) {
				hour = "0" + h;
			}
			if (m < 10) {
				minute = "0" + m;
			}
			ReaderActivity.this.setTime("    " + hour +":" +minute);
			timeChanged();
			// Reschedules itself every 60,000 ms.
			handler.postDelayed(this, 1000 * 60);
		}
	};

	/**
	 * An AsyncTask instance can run only once, so this single instance bounds the open to one
	 * attempt per activity.
	 */
	private InitAsyncTask mInitAsyncTask = new InitAsyncTask();

	public class InitAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean b;
			try {
					// A missing SDK or any exception counts as failure, which onPostExecute turns
					// into a message and finish.
					b = mReaderSDK == null ? false : mReaderSDK.open(
							mReaderBookInfo.mLocalFilePath, mReaderBookInfo.mPassword,
							mReaderBookInfo.mCipher);
			} catch (Exception e) {
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				try {
					Log.e("初始化屏幕方向", getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "横屏" : "竖屏");
					// Everything below runs on the main thread and creates the views that depend
					// on the opened SDK.
					mReaderViewPager = new ReaderViewPager(mReaderBookInfo.bookResource,
							ReaderActivity.this, mReaderSDK);
					mMenuGroup = ReaderFactory.createReadMenuGroup(
							mReaderSDK.getDocType(),mReaderBookInfo.bookResource,ReaderActivity.this,
							ReaderActivity.this);
					mReadOutlineView = ReaderFactory.createReadOutlineView(
							mReaderSDK.getDocType(), ReaderActivity.this,
							ReaderActivity.this);
					mReadSearchView = ReaderFactory.createReadSearchView(
							ReaderActivity.this, ReaderActivity.this);
					mReaderViewPager.setIReaderEventListener(ReaderActivity.this);
					mFrameLayout = new FrameLayout(ReaderActivity.this);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					mFrameLayout.addView(mReaderViewPager);
					// The menu is added after the pager so it lies on top of the pages.
					mFrameLayout.addView(mMenuGroup);
					
					// Any guide overlay is added last to the frame, above both pager and menu.
					introduce();
					mViewFlipperEx.setAnimationCancel(true);
					mViewFlipperEx.setLayoutParams(layoutParams);
					// The order of these three additions fixes children 1, 2 and 3 used by
					// setReadLayoutState.
					mViewFlipperEx.addView(mFrameLayout);
					mViewFlipperEx.addView(mReadOutlineView);
					mViewFlipperEx.addView(mReadSearchView);

					// 设置图书内容和样式等参数
					setDocParams();

					// The saved position is turned into a section and page through the SDK before
					// jumping.
					int sectionid = mReaderBookInfo.mReaderProgress
							.getSectionIndex(mReaderSDK);
						int sectionpage = mReaderBookInfo.mReaderProgress
								.getSectionPage(mReaderSDK);
				
					onJumpToSectionPage(sectionid, sectionpage);

					setReadLayoutState(Contant.ReadLayoutState.READ);
					// Set only after the views exist, so progress saving and rotation handling
					// never see half-built state.
					isInited = true;
					// 显示风格必须在完成上面操作再重新设置一次屏幕亮度
					setScreenBrightness(mReaderCfg.getBrightness());
				} catch (Exception e) {
					// A failure while building the views is reported the same way as a failed
					// open.
					onShowToast("文件打开失败，不支持的文件格式或文件已损坏！");
					finish();
				}
			} else {
				onShowToast("文件打开失败，不支持的文件格式或文件已损坏！");
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first leaves the outline or search view, then closes an open menu, and only
			// otherwise gets the default handling; each handled case consumes the key.
			if (mReadLayoutState == Contant.ReadLayoutState.OUTLINE) {
				setReadLayoutState(Contant.ReadLayoutState.READ);
			} else if (mReadLayoutState == Contant.ReadLayoutState.SEARCH) {
				setReadLayoutState(Contant.ReadLayoutState.READ);
			} else if (mMenuGroup != null && mMenuGroup.isShowed()) {
				mMenuGroup.onMenu();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
