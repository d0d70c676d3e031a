/*
 * Static factories that pick the concrete reader pieces for a book type. Together they cover the
 * SDK, page view, DRM object, pager adapter, menu, outline and search views. The type usually
 * comes from getDocTypeByName, based on the file extension. The same type is then passed to each
 * create method so the parts match. For a type a factory does not handle, it logs an error and
 * returns null, so callers must check the result.
 */
package com.zalratec.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.zalratec.Contant.Contant;
import com.zalratec.SDK.ReaderSDKBase;
import com.zalratec.SDK.ReaderSDKFixtBase;
import com.zalratec.SDK.ReaderSDKFixtEpub;
import com.zalratec.SDK.ReaderSDKFixtPdf;
import com.zalratec.SDK.ReaderSDKFixtTxt;
import com.zalratec.SDK.drm.BaseFoac;
import com.zalratec.SDK.drm.EpubFoac;
import com.zalratec.SDK.drm.PdfFoac;
import com.zalratec.UI.Flip.ReaderViewPagerAdapter;
import com.zalratec.UI.Flip.ReaderViewPagerPdfAdapter;
import com.zalratec.UI.Listener.IReadSettingMenuEventListenter;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.Menu.ReadMenuGroup;
import com.zalratec.UI.Menu.ReadOutlineView;
import com.zalratec.UI.Menu.ReadSearchView;
import com.zalratec.UI.Page.PageView;
import com.zalratec.UI.Page.PageViewExEpub;

@SuppressLint({ "DefaultLocale" })
public class ReaderFactory {
	private final static String TAG = "ReaderActivity";

	/**
	 * 创建ReaderSDK对象
	 *
	 * @param mContext
	 * @param mBookType
	 * @param bookmarkFileName
	 */
	public static ReaderSDKBase createReaderSDKByType(Context mContext, Contant.BookType mBookType, String bookmarkFileName)
	{
		// Declared as ReaderSDKFixtBase, so each supported type shares its native-handle fields
		// and release logic. UNKNOWN returns null.
		ReaderSDKFixtBase mReaderSDK = null;

		if (mBookType == Contant.BookType.EPUB)
		{
			mReaderSDK = new ReaderSDKFixtEpub(bookmarkFileName);
		} else if (mBookType == Contant.BookType.TXT)
		{
			mReaderSDK = new ReaderSDKFixtTxt(bookmarkFileName);
		} else if (mBookType == Contant.BookType.PDF)
		{
			mReaderSDK = new ReaderSDKFixtPdf(bookmarkFileName);
		} else
		{
			Log.e(TAG, "---------Error:createReaderSDKByType Faile------------" + "不支持的类型:" + Contant.BookType.UNKNOWN);
		}

		return mReaderSDK;
	}

	/**
	 * 创建PageView对象
	 *
	 * @param mBookType
	 * @param mContext
	 * @param mReaderSDK
	 * @param sectionIndex
	 * @param sectionPageNumber
	 */
	public static PageView createPageViewByType(Contant.BookType mBookType, Context mContext, ReaderSDKBase mReaderSDK, int sectionIndex, int sectionPageNumber)
	{
		PageView pageView = null;

		if (mBookType == Contant.BookType.EPUB)
		{
			// EPUB and TXT both use the EPUB page view. PDF is not handled here and gets null.
			pageView = new PageViewExEpub(mContext, mReaderSDK, sectionIndex, sectionPageNumber);
		} else if (mBookType == Contant.BookType.TXT)
		{
			pageView = new PageViewExEpub(mContext, mReaderSDK, sectionIndex, sectionPageNumber);
		} else
		{
			Log.e(TAG, "---------Error:createPageViewByType Faile------------" + "不支持的类型:" + Contant.BookType.UNKNOWN);
		}

		return pageView;
	}


	/**
     * 创建DRM
     *
	 * @param mBookType
	 * @param filePath
	 * @param userID
	 * @param userName
	 * @param password
	 */
	public static BaseFoac createDrmObject(Contant.BookType mBookType, String filePath, String userID, String userName, String password)
	{
		// Only EPUB and PDF have DRM objects. TXT and UNKNOWN return null.
		BaseFoac baseFoac = null;
		if (mBookType == Contant.BookType.EPUB)
		{//epub 格式
			baseFoac = new EpubFoac(filePath, userID, userName, password);
		} else if (mBookType == Contant.BookType.PDF)
        {// pdf 格式
            baseFoac = new PdfFoac(filePath, userID, userName, password);
        } else
		{
			Log.e(TAG, "---------Error:createDrmObject Faile------------" + "不支持的类型:" + Contant.BookType.UNKNOWN);
		}
		return baseFoac;
	}

	/**
	 * 创建翻页Adapter
	 *
	 * @param mContext
	 * @param mViewPager
	 * @param readerSDK
	 * @param mBookResource
	 */
	public static PagerAdapter createAdapter(Contant.BookType mBookType, Context mContext, ViewPager mViewPager, ReaderSDKBase readerSDK, Contant.BookResource mBookResource)
	{
		PagerAdapter mPagerAdapter = null;
		if (mBookType == Contant.BookType.EPUB || mBookType == Contant.BookType.TXT)
		{
			// The last argument is true only for trial-resource books. The PDF adapter is built
			// without the ViewPager.
			mPagerAdapter = new ReaderViewPagerAdapter(mContext, mViewPager, readerSDK, (mBookResource == Contant.BookResource.TRY));
		} else if (mBookType == Contant.BookType.PDF)
		{
			mPagerAdapter = new ReaderViewPagerPdfAdapter(mContext, readerSDK, (mBookResource == Contant.BookResource.TRY));
		} else
		{
			Log.e(TAG, "---------Error:createAdapter Faile------------" + "不支持的类型:" + Contant.BookType.UNKNOWN);
		}
		return mPagerAdapter;
	}

	/**
	 * 获取读MenuGroup
	 *
	 * @param mContext
	 * @param mIMenuEventListenter
	 */
	public static ReadMenuGroup createReadMenuGroup(Contant.BookType mBookType, Contant.BookResource mBookResource, Context mContext, IReadSettingMenuEventListenter mIMenuEventListenter) {
		return new ReadMenuGroup(mContext, mIMenuEventListenter, mBookType, mBookResource);
	}

	/**
	 * @param mContext
	 * @param mIReaderEventListener
	 */
	public static ReadOutlineView createReadOutlineView(Contant.BookType mBookType, Context mContext, IReaderEventListener mIReaderEventListener) {
		return new ReadOutlineView(mContext, mBookType, mIReaderEventListener);
	}

	/**
	 * @param mContext
	 * @param mIReaderEventListener
	 */
	public static ReadSearchView createReadSearchView(Context mContext, IReaderEventListener mIReaderEventListener) {
		return new ReadSearchView(mContext, mIReaderEventListener);
	}

	// The type comes from the text after the last dot, ignoring case. "Novel.epub" gives "EPUB",
	// so it maps to EPUB. A name with no dot is compared whole, so "readme" gives UNKNOWN.
	public static Contant.BookType getDocTypeByName(String strFileName)
	{
		String[] cells = strFileName.split("\\.");
		// A name made only of dots splits into an empty array. That case is sent to UNKNOWN
		// instead of indexing past the array.
		String endFileName = cells.length > 0 ? cells[cells.length - 1].toUpperCase() : "";
		Contant.BookType m_docType = Contant.BookType.UNKNOWN;

		if ("EPUB".equals(endFileName)||"9YEPUB".equals(endFileName))
		{
			m_docType = Contant.BookType.EPUB;
		} else if ("TXT".equals(endFileName))
		{
			m_docType = Contant.BookType.TXT;
		} else if ("PDF".equals(endFileName)||"9YPDF".equals(endFileName))
		{
			m_docType = Contant.BookType.PDF;
		} else
		{
			m_docType = Contant.BookType.UNKNOWN;
		}
		return m_docType;
	}

}
