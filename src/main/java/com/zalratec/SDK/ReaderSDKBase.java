package com.zalratec.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zaltero.general.ObjectRef;
import com.zalratec.Contant.Contant;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.DirInfoEntity;
import com.zalratec.Entity.SearchItemEntity;
import com.zalratec.Entity.SectionInfoEntityManager;

import java.util.List;

/**
 * Common contract for the document engines; indices are section-based, with page numbers local to
 * each section.
 */
public abstract class ReaderSDKBase
{

	public abstract void release();
	/**
	 * 释放Page对象
	 *
	 * @param pageRef
     */
	public abstract void releasePage(ObjectRef pageRef);

	/**
	 * 获取章节数
	 */
	public abstract int getSectionCount();

	/**
	 * 获取某个章节的页数
	 *
	 * @param sectionIndex
	 */
	public abstract int getSectionPageCount(int sectionIndex);

	/**
	 * 根据索引获取Page对像
	 *
	 * @param sectionIndex
	 * @param pageNumber
     */
	public abstract ObjectRef getPageByPageNumber(int sectionIndex, int pageNumber);

	/**
	 * 获取Page大小
	 *
	 * @param pageRef
     */
	public abstract PointF getPageSize(ObjectRef pageRef);

	/**
	 *
	 * 获取Page图片
	 *
	 * @param screenRect
	 * @param pageRef
	 * @param bgColor
     */
	public abstract Bitmap getPagebmpByPageRef(Rect screenRect, ObjectRef pageRef, String bgColor);

	public abstract String getPageSelectText(PointF start, PointF end, ObjectRef pageRef);

	public abstract List<DirInfoEntity> getDocDirInfo();

	/**
	 * 创建书签
	 *
	 * @param pageRef
	 * @param sectionIndex
	 * @param pageNumber
     */
	public abstract void createBookMark(ObjectRef pageRef, int sectionIndex, int pageNumber);

	/**
     *
	 * @param mBookMarkEntity
     */
	public abstract int getPageIndexByBookMarkPos(BookMarkEntityManager.BookMarkEntity mBookMarkEntity);

	public abstract String getSctionTitleBySectionindex(int sectionIndex);
	/**
	 * password and cipher unlock a protected document; cipher is one of the RtBaseDef.CIPHER_*
	 * values.
	 */
	public abstract boolean open(String fileName, byte[] password, int cipher);
	public abstract void setDocParams(String strFontFilePath,int fontSize, String fontColor, Rect screenRect);
	public abstract void setCssStyles(String cssStyles);
	/**
	 * 获取章节信息集合
	 */
	public abstract SectionInfoEntityManager getSectionInfoEntityMannager();
	/**
	 * 获取书签集合
	 */
	public abstract BookMarkEntityManager getBookMarkEntityMannager();
	/**
	 * 异步排版
	 *
	 * @param mContext
	 * @param pagingCallBack
     */
	public abstract void beginAsynPaging(Context mContext, PagingCallBack pagingCallBack);

	public interface PagingCallBack
	{
		void onAsynSectionPaged(SectionInfoEntityManager.SectionInfoEntity sectionInfoEntity);

		void onAsynPaged(int docpageCount);
	}

	/**
	 * 搜索文档
	 *
	 * @param mContext
	 * @param key
	 * @param searchCallBack
     */
	public abstract void searchKeyWord(Context mContext, String key, SearchCallBack searchCallBack);

	public interface SearchCallBack
	{
		void onSearchResult(List<SearchItemEntity> searchTextList);
	}

	public abstract Contant.BookType getDocType();

	/**
	 * 当前Page对应的Mtrix对象
     */
	public abstract Matrix getCurMatrix();

	/**
	 * 获取文档总页数
	 */
	public abstract int getBookPageCount();

}
