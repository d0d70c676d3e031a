/*
 * Holds one saved reading position. PDF books use the stored page and always report section 0.
 * Other books work both values out from the stored position bytes through the EPUB reader.
 */
package com.zalratec.Entity;

import com.zalratec.Contant.Contant;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.SDK.ReaderSDKFixtEpub;

/**
 * 阅读进度标志
 */
public class ReaderProgress {
  public byte[] mPos;
  public int mSectionIndex;
  public int mSectionPage;
  public int mProgress;

  public void setReaderProgress(int sectionIndex, int pageIndex, byte[] pos, int progress)
  {
    mPos = pos;
    mSectionIndex = sectionIndex;
    mSectionPage = pageIndex;
    mProgress = progress;
  }

  /**
   * 获取文档的页索引
   */
  public int getSectionPage(ReaderSDKBase readerSDK) {
    if (Contant.BookType.PDF == readerSDK.getDocType()) {
      return mSectionPage;
    } else
    {
      // Any type other than PDF must be backed by a ReaderSDKFixtEpub, or this cast throws
      // ClassCastException. The same holds in getSectionIndex.
      return ((ReaderSDKFixtEpub)readerSDK).getPageIndexByPos(mPos);//得到当前页数
    }

  }

  /**
   * 获取文档的章节索引
   */
  public int getSectionIndex(ReaderSDKBase readerSDK) {
    if (Contant.BookType.PDF == readerSDK.getDocType()) {
      return 0;
    } else {
      return (((ReaderSDKFixtEpub)readerSDK).getSectionIndexByPos(mPos));
    }

  }

}
