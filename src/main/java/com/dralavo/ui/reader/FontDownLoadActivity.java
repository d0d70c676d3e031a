/*
 * Shows a list of reader fonts, lets the user download missing ones and pick one, and reports the
 * pick back to the reader. On start it asks FontController for the remote list. When there is no
 * network or the request fails, it falls back to stored fonts or the bundled default font.
 * setFontList merges each remote font with its stored record and with the file on disk. Download
 * progress arrives through DownloadController callbacks that are registered in onResume and
 * removed in onStop, and each callback updates and saves the matching row. The activity and the
 * adapter both read the one fonts list, and onStop saves it and hands the selected font's path to
 * the reader config and the static callback.
 */
package com.dralavo.ui.reader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.JoyReading.R;
import com.zalratec.Entity.ReadConfigEntity;
import com.zalratec.UI.Listener.FontChangedCallback;
import com.dralavo.LocalApp;
import com.dralavo.common.asynctask.AsyncTaskWrapper;
import com.dralavo.common.constant.Constant;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.common.view.MultiStateView;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.FontController;
import com.dralavo.model.entity.FontEntity;
import com.dralavo.ui.base.activity.BaseActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FontDownLoadActivity extends BaseActivity implements
		FontController.FontListener, DownloadController.DownloadProcessCallback {
	public static  final  String TAG=FontDownLoadActivity.class.getSimpleName();
	@Bind(R.id.font_download_list)
	public ListView list;

	private FontAdapter adapter;
	private ArrayList<FontEntity> fonts;
	private FontController fontController;
	/**
	 * Static so that openFontDownLoadActivity can set it before the activity exists; it stays set
	 * after this activity ends and is invoked from onStop.
	 */
	private static FontChangedCallback mFontChangedCallback;

    /**
     * Stores the callback before starting the activity because the Intent carries no extras; a
     * later call replaces the earlier callback.
     */
    public static void openFontDownLoadActivity(Context context, FontChangedCallback fontChangedCallback) {
		mFontChangedCallback = fontChangedCallback;
		Intent intent = new Intent(context, FontDownLoadActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_font_download;
	}

	@Override
	protected void initializeData() {
		fonts = new ArrayList<FontEntity>();
		adapter = new FontAdapter(this, fonts);
		list.setAdapter(adapter);

		// The controller both fetches the remote list and stores font records; this activity
		// receives its results through onGetFontSuccess, onGetFonFailed and onGetFonInfoError.
		fontController = new FontController(this);
		fontController.addListener(this);
		mContentView.setViewState(MultiStateView.ViewState.LOADING);
		// Without a connection the request is skipped and the offline path runs at once, so the
		// loading state is replaced by content built from stored fonts.
		if (NetWorkUtil.isConnectingToInternet(this)) {
			fontController.sendGetFontListAction(this);
		} else {
			onGetFonFailed("");
		}
		setCenterTitleText(getResources().getString(R.string.selectfont));
		showLeftBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume and removed in onStop, so download callbacks reach this screen
		// only between those two calls.
		LocalApp.getInstance().mDownloadController.addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves every font record so that the merge in setFontList sees the current states and
		// selection on the next visit.
		if (fonts != null) {
			for (int i = 0; i < fonts.size(); i++) {
				fontController.update(fonts.get(i));
			}
		}
		LocalApp.getInstance().mDownloadController.removeListener(this);
		// The reader config and the callback are touched only when some font is selected and has a
		// local path; with none selected the reader keeps its previous font.
		FontEntity font = getSelectedFont();
		if (font != null
				&& !TextUtils.isEmpty(getSelectedFont().getLocalpath())) {
			ReadConfigEntity.getInstance(this).setFontLocalUrl(
					getSelectedFont().getLocalpath());
			if (mFontChangedCallback != null) {
				mFontChangedCallback.fontChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetFontSuccess(List<FontEntity> fonts) {
		setFontList(fonts);
		mContentView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	/**
	 * Replaces the list with all stored fonts and falls back to the bundled default only when none
	 * are stored; checkDefaultFont also writes that default to the store. initializeData also
	 * calls this directly when offline.
	 */
	@Override
	public void onGetFonFailed(String errInfo) {
		ArrayList<FontEntity> dadaFonts = fontController.getAllFont();
		fonts.clear();
		if (dadaFonts != null && dadaFonts.size() > 0) {
			fonts.addAll(dadaFonts);
			adapter.notifyDataSetChanged();
		} else {
			FontEntity defaultFont = checkDefaultFont();
			if (defaultFont != null) {
				fonts.add(defaultFont);
			}
			adapter.notifyDataSetChanged();
		}
		mContentView.setViewState(MultiStateView.ViewState.CONTENT);
	}

	/**
	 * Only shows the error text; the view state and the list are left as they are.
	 */
	@Override
	public void onGetFonInfoError(String errInfo) {
		ToastUtil.makeText(errInfo, Toast.LENGTH_SHORT);
	}

	/**
	 * Rebuilds the list as the default font followed by the remote fonts in order, and derives
	 * each remote font's ID, file name, local path, icons and download state.
	 */
	private void setFontList(List<FontEntity> fontsFromNet) {
		fonts.clear();
		FontEntity defaultFont = checkDefaultFont();
		if (defaultFont != null) {
			fonts.add(defaultFont);
		}
		if (fontsFromNet != null) {
			for (int i = 0; i < fontsFromNet.size(); i++) {
				FontEntity font = fontsFromNet.get(i);
				// IDs start at 2 because the default font always takes ID 1: the first remote font
				// gets 2, the second gets 3, and so on. Stored records are matched by these IDs on
				// later visits.
				font.setId(i + 2);
				String url = font.getDownloadurl();
				if (!TextUtils.isEmpty(url)) {
					// The name is the URL's last path segment without its extension: a URL ending
					// in "/abc.zip" gives "abc", so the local path becomes fontDr + "/abc.ttf". A
					// font with no URL keeps the name it came with.
					String name = (String) url.subSequence(
							url.lastIndexOf("/") + 1, url.lastIndexOf("."));
					font.setFontname(name);
				}

				font.setLocalpath(Constant.fontDr + "/" + font.getFontname()
						+ ".ttf");

				// Picks the pair of selected and normal icons by the font's Chinese name; a name
				// outside these six leaves the icon fields as received.
				if (font.getFontCHNname().equals("方正稚艺")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice02_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice02_normal);
				} else if (font.getFontCHNname().equals("方正书宋")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice06_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice06_normal);
				} else if (font.getFontCHNname().equals("方正细圆")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice07_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice07_normal);
				} else if (font.getFontCHNname().equals("方正隶变")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice05_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice05_normal);
				} else if (font.getFontCHNname().equals("方正静蕾体")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice04_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice04_normal);
				} else if (font.getFontCHNname().equals("方正楷体")) {
					font.setReourceSelectd(R.drawable.icon_fontchoice03_pressed);
					font.setReourceNormal(R.drawable.icon_fontchoice03_normal);
				}
				// A stored record with the same ID decides the state, and its state and selection
				// are kept only while the file is still on disk.
				FontEntity mfont = fontController.getFontByID(font.getId());

				if (mfont != null) {

					if (new File(font.getLocalpath()).exists()) {
						font.setDownloadstate(mfont.getDownloadstate());
						font.setSelected(mfont.isSelected());
						// Only one font should show as selected, so a stored selection here takes
						// the mark away from the default that checkDefaultFont just marked
						// selected, and the default's record is saved.
						if (mfont.isSelected()) {
							if (defaultFont != null) {
								defaultFont.setSelected(false);
								fontController.update(defaultFont);
							}
						}
					} else {
						// With the file gone, a remembered failure (2) is kept so the row offers a
						// retry. Any other state becomes 10086, which the adapter shows as a fresh
						// download, and the font is unselected.
						if (mfont.getDownloadstate() == 2) {
							font.setDownloadstate(2);
						} else {
							font.setDownloadstate(10086);
						}
						font.setSelected(false);
					}

				} else {
					// A font seen for the first time is marked 1 if its file already exists and
					// 10086 otherwise, and its record is added to the store.
					if (new File(font.getLocalpath()).exists()) {
						font.setDownloadstate(1);
					} else {
						font.setDownloadstate(10086);
					}
					fontController.add(font);
				}

				fonts.add(font);

			}
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(String url) {// 下载失败
		// Each download callback finds its row by URL; a URL that matches no row is ignored.
		FontEntity font = adapter.getFontByUrl(url);
		if (font != null) {
			LogUtil.e("onFailure", font.toString());
			// 2 is the failed state, which the adapter renders as a retry button on the status
			// text.
			font.setDownloadstate(2);
			adapter.notifyDataSetChanged();
			fontController.update(font);
		}
	}

	@Override
	public void onSuccess(String url) {
		FontEntity font = adapter.getFontByUrl(url);
		if (font != null) {
			LogUtil.e("onSuccess", font.toString());
			// 1 marks the file as present, which makes the row selectable through the root click
			// listener.
			font.setDownloadstate(1);
			adapter.notifyDataSetChanged();
			fontController.update(font);
		}
	}

	@Override
	public boolean onUpdate(String url, int curSize, int count) {// 更新下载进度
		FontEntity font = adapter.getFontByUrl(url);
		if (font != null) {
			// Progress is a whole percent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Once the
			// task is no longer running, state 0 falls into the adapter's default branch.
			font.setProgress((curSize * 100 / count));
			font.setDownloadstate(0);
			adapter.notifyDataSetChanged();
			fontController.update(font);
			LogUtil.e("onUpdate", font.getFontCHNname() + " "
					+ (curSize * 100 / count));
		}
		// Returns true whether or not a matching row was found.
		return true;
	}

	/**
	 * Scans the whole list, so if several fonts are selected the last one wins; returns null when
	 * none is.
	 */
	private FontEntity getSelectedFont() {
		FontEntity font = null;
		if (fonts != null) {
			for (int i = 0; i < fonts.size(); i++) {
				if (fonts.get(i).isSelected()) {
					font = fonts.get(i);
				}

			}
		}
		return font;
	}

	/**
	 * Makes sure the bundled default font file exists on disk, copying it from the raw resource on
	 * first use, and returns a new entry for it.
	 */
	private FontEntity checkDefaultFont() {
		if (!new File(Constant.defaultFontDr).exists()) {
			FileUtils.newFolder(Constant.fontDr);
			FileUtils.newFile(Constant.defaultFontDr);
			InputStream is = getResources()
					.openRawResource(R.raw.droidsansfallback);
			FileUtils.write(Constant.defaultFontDr, is);
		}
		FontEntity font = new FontEntity();
		// The name is the file name without its directory or extension, cut the same way as for
		// remote URLs.
		font.setFontname(Constant.defaultFontDr.substring(
				Constant.defaultFontDr.lastIndexOf("/") + 1,
				Constant.defaultFontDr.lastIndexOf(".")));
		font.setFontCHNname("方正兰亭黑");
		font.setLocalpath(Constant.defaultFontDr);
		font.setDownloadstate(1);
		font.setReourceSelectd(R.drawable.icon_fontchoice01_pressed);
		font.setReourceNormal(R.drawable.icon_fontchoice01_normal);
		// Always built selected with ID 1, and setFontList clears the selection when a stored
		// remote font is selected. The record is added or updated so the store always holds it.
		font.setSelected(true);
		font.setId(1);
		if (!fontController.isExist(font)) {
			fontController.add(font);
		} else {
			fontController.update(font);
		}
		return font;
	}

	/**
	 * Reads the activity's fonts field directly and does not keep the list passed to its
	 * constructor, so it always shows whatever that field holds.
	 */
	private class FontAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;

		public FontAdapter(Context context, List<FontEntity> fonts) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return fonts == null ? 0 : fonts.size();
		}

		@Override
		public FontEntity getItem(int position) {
			return fonts == null ? null : fonts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FontEntity font = getItem(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_font_download,
						null);
				viewHolder = new ViewHolder();
				viewHolder.iconFont = (ImageView) convertView
						.findViewById(R.id.icon_font);
				viewHolder.iconFontchoice = (ImageView) convertView
						.findViewById(R.id.icon_fontchoice);
				viewHolder.fontProgress = (TextView) convertView
						.findViewById(R.id.font_progress);
				viewHolder.root = (ViewGroup) convertView
						.findViewById(R.id.font_download_root);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A font marked 1 whose file has since vanished is reset to 10086 and saved. If it was
			// the selected font, the selection moves to the first row.
			if (font.getDownloadstate() == 1) {
				if (!new File(font.getLocalpath()).exists()) {
					font.setDownloadstate(10086);
					if (font.isSelected()) {
						font.setSelected(false);
						getItem(0).setSelected(true);
					}
					fontController.update(font);
				}

			}

            // Selected rows show the pressed icon and the choice mark and hide the status text.
            // Other rows show the normal icon and the status text, which the switch below may hide
            // again.
            if (font.isSelected()) {
                viewHolder.iconFont.setBackgroundResource(font.getReourceSelectd());
                viewHolder.iconFontchoice.setVisibility(View.VISIBLE);
                viewHolder.fontProgress.setVisibility(View.GONE);
            } else {
                viewHolder.iconFont.setBackgroundResource(font.getReourceNormal());
                viewHolder.iconFontchoice.setVisibility(View.GONE);
                viewHolder.fontProgress.setVisibility(View.VISIBLE);
            }

            // The task is looked up by the font's URL and is null when no download has been
            // started for it.
            final DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                    .getDownloadTask(font.getDownloadurl());
            View.OnClickListener downLoadOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetWorkUtil.isConnectingToInternet(FontDownLoadActivity.this)
                            && !TextUtils.isEmpty(font.getDownloadurl())
                            && !TextUtils.isEmpty(font.getLocalpath())) {
                        // Downloads start only from the failed (2) or not-downloaded (10086)
                        // state, and not while a task for the same URL is running; a running task
                        // gets a busy toast instead.
                        if (font.getDownloadstate() == 2 || font.getDownloadstate() == 10086) {
                            if (task != null && task.getStatus() == AsyncTaskWrapper.Status.RUNNING) {
                                ToastUtil.makeText("正在下载，请稍后", 1000);
                            } else {
                                LocalApp.getInstance().mDownloadController.downloadFileAsync(font.getDownloadurl(),
                                        font.getLocalpath());
                            }
                        }
                    } else {
                        Toast.makeText(FontDownLoadActivity.this,
                                R.string.err_network_unreachable, Toast.LENGTH_LONG).show();
                    }
                }
            };
            View.OnClickListener selectedOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is matched by font name: every row sharing the tapped font's name
                    // becomes selected and all others are cleared. A missing file only shows a
                    // toast, and the list is refreshed either way.
                    if (!new File(font.getLocalpath()).exists()) {
                        Toast.makeText(context, "文件已经被删除、请重新下载！", Toast.LENGTH_LONG).show();
                    } else {
                        for (int j = 0; j < fonts.size(); j++) {
                            if (fonts.get(j).getFontname().equals(font.getFontname())) {
                                fonts.get(j).setSelected(true);
                            } else {
                                fonts.get(j).setSelected(false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            };

			// While a download runs, only the percentage text is refreshed, and only once it is
			// above zero; the click listeners stay as they were last set.
			if (task != null && task.getStatus() == AsyncTaskWrapper.Status.RUNNING) {
				if (font.getProgress() != 0) {
					viewHolder.fontProgress.setText(font.getProgress() + "%");
				}
			} else {

				// Listeners are set again on each bind because rows are recycled. Downloaded rows
				// select the font when the row is tapped, and other rows start a download from the
				// status text. Any state other than 1 and 2, such as 0 after a task has ended, is
				// handled like 10086.
				switch (font.getDownloadstate()) {
				case 1:
					viewHolder.fontProgress.setVisibility(View.GONE);
					viewHolder.root.setOnClickListener(selectedOnClickListener);
					viewHolder.fontProgress.setOnClickListener(null);
					break;
				case 2:
					viewHolder.fontProgress.setText("重新下载");
					viewHolder.fontProgress.setVisibility(View.VISIBLE);
					viewHolder.fontProgress.setOnClickListener(downLoadOnClickListener);
					break;

				case 10086:
					viewHolder.fontProgress.setText("立即下载");
					viewHolder.fontProgress.setVisibility(View.VISIBLE);
					viewHolder.fontProgress.setOnClickListener(downLoadOnClickListener);
					viewHolder.root.setOnClickListener(null);
					break;
				default:
					viewHolder.fontProgress.setText("立即下载");
					viewHolder.fontProgress.setVisibility(View.VISIBLE);
					viewHolder.fontProgress.setOnClickListener(downLoadOnClickListener);
					viewHolder.root.setOnClickListener(null);
					break;
				}
			}

			return convertView;
		}

		/**
		 * Returns the last row whose download URL equals the given one, or null; rows without a
		 * URL never match.
		 */
		private FontEntity getFontByUrl(String url) {
			FontEntity fontEntity = null;
			if (fonts != null) {
				for (int i = 0; i < fonts.size(); i++) {
					String downloadurl = fonts.get(i).getDownloadurl();
					if (downloadurl != null && TextUtils.equals(url, downloadurl)) {
						fontEntity = fonts.get(i);
					}

				}
			}

			return fontEntity;
		}

		/**
		 * Holds the row's views in the row's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private ImageView iconFont;
			private ImageView iconFontchoice;
			private TextView fontProgress;
			private ViewGroup root;

		}

	}

}
