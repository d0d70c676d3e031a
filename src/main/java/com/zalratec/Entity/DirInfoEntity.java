/*
 * A table-of-contents entry holding a title, section index, nesting level, position in the list
 * and a start page index that begins at -1. The static helpers scan a list for the first entry
 * with a given section index, or set every start page back to -1.
 */
package com.zalratec.Entity;

import com.zaltero.general.ObjectRef;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.SDK.ReaderSDKFixtEpub;

import java.util.List;

public class DirInfoEntity {
	private ObjectRef mBookmark;
	public String mTitle;
	public int mSectionIndex; // 章节Index
	public int mLevel;
	public int mStartPageIndex; // 是当前章节的第一页page在pdf中的Index
	public int mIndex; // 该目录存放在目录列表中的实际位置

	public DirInfoEntity(final String title, final int sectionIndex, int level,
			int index, ObjectRef bookmark) {
		mTitle = title;
		mSectionIndex = sectionIndex;
		mLevel = level;
		mStartPageIndex = -1;
		mIndex = index;
		mBookmark = bookmark;
	}

	// 根据目录Bookmark内容，获取在该章节中的页面索引值
	public int getSectionPageIndex(ReaderSDKBase readerSDK) {
		// Only a ReaderSDKFixtEpub resolves the stored bookmark; any other reader gets 0.
		if (readerSDK instanceof ReaderSDKFixtEpub)
			return ((ReaderSDKFixtEpub) readerSDK)
					.getSectionPageIndexByDirBookMark(mBookmark);
		return 0;
	}

	public static void resetAllPageIndex(List<DirInfoEntity> dirs) {
		if (dirs != null) {
			for (DirInfoEntity dir : dirs) {
				dir.mStartPageIndex = -1;
			}
		}
	}

	public static String findSectionTitleByIndex(List<DirInfoEntity> dirs,
			int sectionIndex) {
		if (dirs != null) {
			// The first entry whose section index matches wins; a null list or no match gives the
			// empty string.
			for (DirInfoEntity dir : dirs) {
				if (dir.mSectionIndex == sectionIndex) {
					return dir.mTitle;
				}
			}
		}
		return "";
	}

	public static DirInfoEntity findDirInfoEntityByIndex(
			List<DirInfoEntity> dirs, int sectionIndex) {
		if (dirs != null) {
			for (DirInfoEntity dir : dirs) {
				if (dir.mSectionIndex == sectionIndex) {
					return dir;
				}
			}
		}
		return null;
	}
}
