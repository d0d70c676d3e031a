/*
 * Keeps a book's bookmarks in an in-memory list that is mirrored to a single file by Java
 * serialization. The constructor loads the file at once, and each add or remove rewrites the whole
 * file. Lookup by page compares the section index and a page number. For PDFs that page number is
 * the one stored in the bookmark. For other formats the reader SDK works it out from the stored
 * position each time it is asked.
 */
package com.zalratec.Entity;

import android.util.Log;

import com.zalratec.Contant.Contant;
import com.zalratec.SDK.ReaderSDKBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookMarkEntityManager {
	private String mBookMarkFileName = "";
	private ReaderSDKBase mReaderSDK = null;

	private List<BookMarkEntity> mBookMarkEntitys = new ArrayList<BookMarkEntityManager.BookMarkEntity>();

	public BookMarkEntityManager(ReaderSDKBase rs, String bookMarkFileName) {
		mBookMarkFileName = bookMarkFileName;
		mReaderSDK = rs;
		loadFromFile();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are not written until the next
	 * add or remove.
	 */
	public List<BookMarkEntity> getBookMarkEntitys() {
		return mBookMarkEntitys;
	}

	public void add(final BookMarkEntity bookMark) {
		// Keeps at most one bookmark per page: an existing one on the same section and page is
		// removed first, which writes the file. The new one is then appended and the file is
		// written again.
		BookMarkEntity bm = getChildByPage(bookMark.mSectionIndex,
				bookMark.mSectionPage);
		if (bm != null)
			remove(bm);
		mBookMarkEntitys.add(bookMark);
		saveToFile();
	}

	public void remove(final BookMarkEntity bookMark) {
		if (bookMark != null) {
			mBookMarkEntitys.remove(bookMark);
		}
		// The file is rewritten even when the argument is null.
		saveToFile();
	}

	public void removeByPage(int sectionIndex, int sectionPage) {
		BookMarkEntity bookMark = getChildByPage(sectionIndex, sectionPage);
		if (bookMark != null)
			remove(bookMark);
	}

	public BookMarkEntity getChildByPage(int sectionIndex, int sectionPage) {
		for (BookMarkEntity bm : mBookMarkEntitys) {
			// The first match in insertion order wins.
			if (bm.mSectionIndex == sectionIndex
					&& bm.getSectionPage(mReaderSDK) == sectionPage)
				return bm;
		}
		return null;
	}

	public BookMarkEntity getChildAt(int position) {
		// Any index outside 0 to size minus 1 gives null instead of throwing.
		if (position > -1 && position < mBookMarkEntitys.size()) {
			return mBookMarkEntitys.get(position);
		}
		return null;
	}

	public void clear() {
		saveToFile();
		mBookMarkEntitys.clear();
	}

	public int getCount() {
		return mBookMarkEntitys.size();
	}

	public static class BookMarkEntity implements Serializable {

		private static final long serialVersionUID = -358324599206923876L;

		public String mTitle;
		public String mTimeOfRecord;
		public byte[] mPos;
		public int mSectionIndex;
		private int mSectionPage;

		public BookMarkEntity(final String title, String timeOfRecord, int sectionIndex,
				int sectionPage, final byte[] pos) {
			mTitle = title;
			mTimeOfRecord = timeOfRecord;
			mPos = pos;
			mSectionIndex = sectionIndex;
			mSectionPage = sectionPage;
		}

		public int getSectionPage(ReaderSDKBase readerSDK) {
			// PDFs keep the page number saved when the bookmark was made; other formats ask the
			// SDK on every call.
			return readerSDK.getDocType() == Contant.BookType.PDF ? mSectionPage
					: readerSDK.getPageIndexByBookMarkPos(this);
		}
	}

	@SuppressWarnings("unchecked")
	public void loadFromFile() {
		try {
			String fileName = mBookMarkFileName;
			File file = new File(fileName);
			// A missing or empty file leaves the list as it was; any read or cast failure is only
			// logged.
			if (file.exists() && file.length() > 0) {
				FileInputStream fis = new FileInputStream(fileName);
				ObjectInputStream ois = new ObjectInputStream(fis);
				List<BookMarkEntity> readedData = (List<BookMarkEntity>) ois
						.readObject();
				if (readedData != null && readedData.size() > 0) {
					// Entries are appended to whatever the list already holds.
					for (BookMarkEntity entity : readedData)
						mBookMarkEntitys.add(entity);
				}
				ois.close();
				fis.close();
			}
		} catch (Exception e) {
			Log.e("XXXXXXXX", "" + e.toString());
		}

	}

	public void saveToFile() {
		if (mBookMarkEntitys != null) {
			try {
				File temp = new File(mBookMarkFileName);
				if (!temp.exists()) {
					temp.createNewFile();
				}

				// Opening the stream truncates the file, so each save replaces the whole content
				// with the current list.
				FileOutputStream fos = new FileOutputStream(mBookMarkFileName);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(mBookMarkEntitys);
				oos.close();
				fos.close();

			} catch (Exception e) {
				Log.e("", "" + e.toString());
			}
		}
	}

}
