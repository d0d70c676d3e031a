/*
 * Reads EPUB books through the native DpNative and EpubNative engine and serves pages, bitmaps,
 * text, bookmarks, the table of contents and search results to a reader UI. open loads and
 * decrypts the package and fully loads the document before anything else is called. Each per-page
 * or per-section lookup then loads the section it needs and closes it again afterward. Page
 * objects returned to callers stay open until releasePage is called. Two background threads share
 * this instance's state with the UI: paging records each section's page range, and search collects
 * keyword hits. Most engine calls are synchronized on the instance so those threads and UI calls
 * take turns.
 */
package com.zalratec.SDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zaltero.general.DpBaseDef;
import com.zaltero.general.DpCharInfo;
import com.zaltero.general.DpNative;
import com.zaltero.general.EpubNative;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.RtBaseDef;
import com.zalratec.Contant.Contant;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.DirInfoEntity;
import com.zalratec.Entity.SearchItemEntity;
import com.zalratec.Entity.SectionInfoEntityManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReaderSDKFixtEpub extends ReaderSDKFixtBase {
	private static final String TAG="ReaderSDKFixtEpub";
	/**
	 * State shared between beginAsynPaging and its worker thread. There is one per instance, so a
	 * new paging run stops the previous thread before it reuses these fields.
	 */
	PagingThreadDate pagingThreadDate=new PagingThreadDate();
	SearchThreadDate mSearchThreadDate=new SearchThreadDate();
	/**
	 * mThread is null whenever no paging thread is tracked. mSectionCount is filled when paging
	 * begins, but the worker reads the count again through getSectionCount.
	 */
	class PagingThreadDate{
		public WeakReference<Context>mWeakContext;
		public ReaderSDKBase.PagingCallBack mCallBack;
		public int mSectionCount;
		public Thread mThread=null;		
	}
	
	/**
	 * mThread must be non-null while a search runs, because searchKeyWordBySection and
	 * postSearchResult both poll it for interruption. mSearchList holds the latest result list.
	 */
	class SearchThreadDate{
		public WeakReference<Context>mWeakContext;
		public ReaderSDKBase.SearchCallBack mCallBack;
		public String mKeyWord;
	
		public Thread mThread=null;
		public List<SearchItemEntity>mSearchList;
	}
	
	public ReaderSDKFixtEpub(String bookmarkFileName) {
		super(bookmarkFileName);
	}
	@Override
	public Contant.BookType getDocType() {
		return Contant.BookType.EPUB;
	}
	
	/*
	 * 释放页
	 */
	@Override
	public synchronized void releasePage(ObjectRef page) {// 释放页
		// A null page is ignored. Being synchronized keeps the close from overlapping a render or
		// search that uses the engine on another thread.
		if (page != null) {
			DpNative.closePage(page);
		}
	}

	@Override
	public void release() {
		// Both worker threads call into the document, so each is interrupted and waited for before
		// the base release runs.
		stopAsynPagingThread();
		stopSearchThread();
		super.release();
	}
	@Override
	public boolean open(String fileName, byte[] password, int cipher) {
		boolean bRet = false;
		try {
			// The document name is the part between the last '/' and the last '.'. For example,
			// "/books/novel.epub" gives "novel". It is left unchanged when either character is
			// missing.
			int istart = fileName.lastIndexOf("/");
			int iend = fileName.lastIndexOf(".");
			if (istart != -1 && iend != -1)
				docFileName = fileName.substring(istart + 1, iend);
			stdPackage = EpubNative.createStdPackage();
			int ret = EpubNative.loadEpubPackage(stdPackage, fileName);
			if (ret != 0) {
				Log.e("ReaderFxitEpubSDK", fileName + ":打开失败!");
			}else {
				// Status 0 loads as-is. Status 1 checks the password, then attaches a new security
				// object and sets the password and cipher. A failed check, a failed setSecurity,
				// or status -1 returns false. Any other status is only logged, and loading
				// continues.
				int nEncry = EpubNative.getEncryptionStatus(stdPackage);
				switch (nEncry) {
				case 0:
					Log.i(TAG, "未加密");

					break;

				case 1:
					Log.i(TAG, "加密状态：standard password");
					if (!EpubNative.checkPassword(stdPackage, password)) {
						Log.i(TAG, "检测密码失败");
						return bRet;
					} else {
						stdSecurity = EpubNative.createStdSecurity();
						if (EpubNative.setSecurity(stdPackage, stdSecurity) == 0) {
							EpubNative.setPassword(stdPackage, password);
							EpubNative.setCipher(stdPackage, cipher);
						} else {
							return bRet;
						}
					}
					break;

				case -1:
					Log.i(TAG, "加密状态：unknown or error");
					return bRet;
					

				default:
					Log.i(TAG, "未知情况");
					break;
				}
				// 仍在解析中，继续解析
				int iReturnCode = EpubNative.startLoadingDoc(stdPackage,document);
				while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
					iReturnCode = EpubNative.continueLoadingDoc(document, -1);
				}
				bRet = true;
			}
		} catch (Exception e) {
		}
		return bRet;
	}
	/*
	 * 
	 * 设置字体、字号和版面尺寸
	 */
	@Override
	public synchronized void setDocParams(String strFontFilePath, int iFontSize, String strColorFont, Rect rect) {
		// The previous font handle is closed before a new one is opened, so at most one font is
		// held.
		if (font!=null) {
			DpNative.closeFont(font);
			font=null;
		}
		font=DpNative.openFontFromPath(strFontFilePath);
		// Only the rect's width and height reach the layout; its position is ignored. A nonzero
		// engine result is logged but not returned.
		int ret=EpubNative.setDocLayoutParams(document, font, iFontSize, rect.width(), rect.height(), 16, 1);
		if (ret!=0) {
			Log.e(TAG, "setDocLayoutParams Failure! retErrCode:"+ret);
		}
	}
	@Override
	public synchronized void setCssStyles(String css){
		if(document!=null){
			// The user CSS and its priority must both be set before applyCSSStyles. Nothing
			// happens when no document is open.
			EpubNative.setUserCSSStyles(document, css);
			EpubNative.setCSSStylesPriority(document, 1, 0, 2);
			EpubNative.applyCSSStyles(document);
		}
	}
	
	
	@Override
	public Matrix getCurMatrix(){
		// Returns the matrix last filled by getPagebmpByPageRef, which includes that call's rect
		// offset.
		return matrix;
	}
	@Override
	public String getSctionTitleBySectionindex(int sectionindex) {
		List<DirInfoEntity>dirList=getDocDirInfo();
		String retTitle=DirInfoEntity.findSectionTitleByIndex(dirList, sectionindex);
		// When no directory entry names this section, the title falls back to the document name
		// plus a space.
		if("".equals(retTitle)){
			retTitle=docFileName+" ";
		}
		return retTitle;
	}
	
	/*
	 * 获取页对象
	 */
	@Override
	public synchronized ObjectRef getPageByPageNumber(int sectionindex,int pageIndex)
	{
		if (document == null) {
			return null;
		}
		try {
			// A page can only be loaded once its section is fully loaded. The section is closed
			// right after loadPage, but the page stays open until the caller passes it to
			// releasePage. The result is null when there is no document, no such section, or an
			// exception.
			ObjectRef section =DpNative.getSection(document, sectionindex);
			if (section==null) {
				return null;
			}
			//Section标签解析块儿
			int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
			while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
				iReturnCode = DpNative.continueLoadingSection(document, section, -1);
			}
			//end Section标签解析块儿
			ObjectRef page = DpNative.loadPage(document, section, pageIndex);
			if(section!=null){
				DpNative.closeSection(document, section);
			}
			return page;
		} catch (Exception e) {
			Log.e("", e.toString());
			return null;
		}

	}

	/*
	 * 分页 根据页对象创建一张BMP图片
	 */
	@Override
	public synchronized Bitmap getPagebmpByPageRef(Rect rect, ObjectRef page,String backgroudColor) {
		if (document == null) {
			return null;
		}
		Bitmap bmp = null;
		try {
			// The bitmap is the rect's size, filled with a colour string such as "#FFFFFF". A
			// string Color.parseColor cannot read throws IllegalArgumentException, which the catch
			// turns into a null result.
			bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.parseColor(backgroudColor));
			Rect viewRect = new Rect(0, 0, rect.width(), rect.height());
			// The display matrix is computed for a view at the origin, so the page fits the
			// bitmap. The rect's left and top are added only after startRenderingPage has received
			// the matrix. The stored matrix then maps page points to the rect's position on
			// screen.
			DpNative.getPageDisplayingMatrix(page,viewRect,0,matrix);
			
			ObjectRef renderer = new ObjectRef();
			// 渲染当前页面
			int iReturnCode = DpNative.startRenderingPage(bmp, page, matrix, 0, null, -1, renderer);
			matrix.postTranslate(rect.left, rect.top);
			// Rendering continues step by step until the code is no longer ERR_TOBECONTINUED. The
			// renderer is then stopped in every non-throwing case.
			while(iReturnCode == RtBaseDef.ERR_TOBECONTINUED){
				iReturnCode = DpNative.continueRenderingPage(renderer, -1);
			}
			DpNative.stopRenderingPage(renderer);
		} catch (Exception e) {
			Log.e("", e.toString());
			bmp = null;
		}
		return bmp;
	}

	/*
	 * 分页 获取页的SIZE
	 */
	@Override
	public synchronized PointF getPageSize(ObjectRef page) {
		PointF outSize = new PointF();
		DpNative.getPageSize(page, outSize);
		return outSize;
	}

	/*
	 * 分页 获取总页码
	 */
	@Override
	public  int getBookPageCount() {
		// The total comes from the section records that async paging adds, so it follows paging's
		// progress. beginAsynPaging clears those records first.
		return document==null?0:mSectionInfoEntityMannager.getDocPageCount();
	}
	
	@Override
	public synchronized int getSectionCount() {
		return document==null?0:DpNative.getSectionCount(document);
	}
	
	// 分页 创建书签
	@SuppressLint("SimpleDateFormat") @Override
	public synchronized void createBookMark(ObjectRef page,int sectionIndex,int sectionPage) 
	{	
		if (document==null) 
			return;
		// 当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String timeOfRecord = formatter.format(curDate);
		// Focus data for point (0,0) marks where the page starts. It is stored in the bookmark so
		// the spot can be found again after the layout changes, as getPageIndexByBookMarkPos does.
		// The bookmark text is the page's first 40 characters or a placeholder.
		byte[] pos=DpNative.getFocusData(document, page, new PointF(0, 0), 1000f);
		BookMarkEntityManager.BookMarkEntity mark = new BookMarkEntityManager.BookMarkEntity(getPageTxt(page), timeOfRecord,sectionIndex,sectionPage, pos);
		mBookMarkEntityMannager.add(mark);
	}
	/* 分页 根据一个书签获取当前书签在章节中的哪一页
	 */
	@Override
	public synchronized int getPageIndexByBookMarkPos(BookMarkEntityManager.BookMarkEntity bookmark) {
		// The section saved in the bookmark must be fully loaded before the engine can map the
		// saved position to a page index. The action and section are released after use, and an
		// unresolved position (-1) becomes page 0.
		ObjectRef section =DpNative.getSection(document, bookmark.mSectionIndex);
		int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
		while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
			iReturnCode = DpNative.continueLoadingSection(document, section, -1);
		}
		ObjectRef action =DpNative.getActionFromFocus(document, bookmark.mPos);
		int pageindex=DpNative.getPageIndexFromAction(document, action,section );
		if (action!=null) {
			DpNative.releaseAction(action);
		}
		if (section!=null) {
			DpNative.closeSection(document, section);
		}
		if (-1==pageindex) {
			pageindex=0;
		}
		return pageindex;
	}
	public synchronized byte[] getPagePos(ObjectRef page)
	{
		// Gives the same position data that createBookMark stores, so getPageIndexByPos and
		// getSectionIndexByPos can map it back after a relayout.
		return DpNative.getFocusData(document, page, new PointF(0, 0), 1000f);
	}
	public synchronized int getPageIndexByPos(byte[] pos){
		int pageindex=0;
		if(pos!=null){
			// Here the section comes from the position itself rather than from a saved index. A
			// null pos, or a position the engine cannot place (-1), yields 0.
			ObjectRef action =DpNative.getActionFromFocus(document, pos);
			ObjectRef section =DpNative.getSectionFromAction(document, action);
			int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
			while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
				iReturnCode = DpNative.continueLoadingSection(document, section, -1);
			}
			pageindex=DpNative.getPageIndexFromAction(document, action, section);
			if (action!=null) {
				DpNative.releaseAction(action);
				
			}
			if (section!=null) {
				DpNative.closeSection(document, section);
			}
			if (-1==pageindex) {
				pageindex=0;
			}
		}
		return pageindex;
	}
	
	
	public synchronized int getSectionIndexByPos(byte[] pos){
		int sectionIndex=0;
		if(pos!=null){
			// Works the same way as getPageIndexByPos but returns the section's index, with the
			// same fallback to 0.
			ObjectRef action =DpNative.getActionFromFocus(document, pos);
			ObjectRef section =DpNative.getSectionFromAction(document, action);
			int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
			while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
				iReturnCode = DpNative.continueLoadingSection(document, section, -1);
			}
			sectionIndex=DpNative.getSectionIndex(document, section);
			if (action!=null) {
				DpNative.releaseAction(action);
			}
			if (section!=null) {
				DpNative.closeSection(document, section);
			}
			if (-1==sectionIndex) {
				sectionIndex=0;
			}
		}
		return sectionIndex;
	}
	// 分页 获取单页包含的文字
	private synchronized String  getPageTxt(ObjectRef page) 
	{
		DpCharInfo cInfo = new DpCharInfo();
		// 获取字符总数
		int charcount = DpNative.getCharCount(page);
		String word = "";
		if (charcount > 0) {
			if(charcount>40)
				charcount = 40;
			// 循环获取字
			for (int i = 0; i < charcount; i++) {
				DpNative.getCharInfo(page, i, cInfo);
				word = word + (char) cInfo.unicode;
			}
		}
		
		// A page with no characters, or only whitespace, gets a placeholder. It is the image label
		// if the page holds any images, otherwise the blank-page label.
		if (charcount <= 0 || "".equals(word.trim())) {
			if(EpubNative.getImageCount(page)>0){
				word = "[图片]";
			}else{
				word = "[空白页]";
			}
		}
		return word;
	}
	/*
	 * 分页 根据页对象判断此页是否为空白页
	 */
	public synchronized boolean isBlankPage(ObjectRef page) 
	{
		DpCharInfo cInfo = new DpCharInfo();
		// 获取字符总数
		int charcount = DpNative.getCharCount(page);
		String word = "";
		if (charcount > 0) {
			if(charcount>20)
				charcount = 20;
			// 循环获取字
			for (int i = 0; i < charcount; i++) {
				DpNative.getCharInfo(page, i, cInfo);
				word = word + (char) cInfo.unicode;
			}
		}
		return "".equals(word.trim()) && EpubNative.getImageCount(page)==0 ;
	}
	/*
	 * 分页 根据页坐标选择区域文本
	 * 参数pt1关键字符开始点的坐标x,y
	 * 参数pt2关键字符开结束点的坐标x,y
	 * 参数page页对象
	 */
	@Override 
	public synchronized  String getPageSelectText(PointF pt1,PointF pt2,ObjectRef page)
	{
		// Each point is mapped to a character index. If either point misses (-1), the result is
		// empty.
		int pos1 =DpNative.getCharIndexAtPos(page ,pt1,1000.0f);
		int pos2 = DpNative.getCharIndexAtPos(page,pt2,1000.0f);
		if (pos1 == -1 || pos2 == -1)
			return "";
		DpCharInfo cInfo = new DpCharInfo();
		// 获取字符总数
		int charcount = DpNative.getCharCount(page);
		String word = "";
		if (charcount > 0) {
			// 循环获取字
			for (int i = pos1; i <= pos2; i++) {
				DpNative.getCharInfo(page, i, cInfo);
				word = word + (char) cInfo.unicode;
			}
		}
		return word;
	}
	// 分页 获取书籍目录信息
	@Override
	public List<DirInfoEntity> getDocDirInfo() {
		// The directory is built once, on the first call, and later calls return the same cached
		// list.
		if (mDirInfoEntityList == null) {
			mDirInfoEntityList = new ArrayList<DirInfoEntity>();
			mDirInfoEntityList = getDocDirInfo(mDirInfoEntityList, null, 0);
		}
		return mDirInfoEntityList;
	}

	// 分页 获取书籍目录信息
	private synchronized List<DirInfoEntity> getDocDirInfo(List<DirInfoEntity> dirList, ObjectRef parent, int iLevel) {
		// This is a depth-first walk. A null parent means the top level. Each child whose action
		// is DEST_PAGE is added with its depth and its index among siblings before its own
		// children are visited at iLevel+1, so the list comes out in reading order. Children of
		// skipped entries are still visited. Each action is released, while the bookmark objects
		// stay referenced by the entries.
		int iCount = DpNative.countBookmarkChildren(document, parent);
		for (int i = 0; i < iCount; i++) {
			ObjectRef bookmark = DpNative.getBookmarkChild(document, parent, i);
			if (bookmark != null) {
				String title = DpNative.getBookmarkTitle(document, bookmark);
				ObjectRef action=DpNative.getBookmarkAction(document, bookmark);
				int actionType=DpNative.getActionType(document, action);
				if(actionType==DpBaseDef.DEST_PAGE){
					// 跳转到文档内某个位置的目录项
					ObjectRef verifySection=DpNative.getSectionFromAction(document, action);
					int sectionIndex=DpNative.getSectionIndex(document, verifySection);
					dirList.add(new DirInfoEntity(title, sectionIndex,iLevel, i,bookmark));
				}
				DpNative.releaseAction(action);
				// 遍历子节点
				getDocDirInfo(dirList, bookmark, iLevel + 1);
			}
		}
		return dirList;
	}
	public synchronized int getSectionPageIndexByDirBookMark(ObjectRef bookmark) {
		// 找到此标签对应的页
		ObjectRef action=DpNative.getBookmarkAction(document, bookmark);
		ObjectRef verifySection=DpNative.getSectionFromAction(document, action);
		// Loading continues until the section is fully loaded, as in the other lookups. A negative page
		// index falls back to 0.
		int iReturnCode = DpNative.startLoadingSection(document, verifySection, -1);
		while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
			iReturnCode = DpNative.continueLoadingSection(document, verifySection, -1);
		}
		int isectionPageIndex = DpNative.getPageIndexFromAction(document, action,verifySection);
		if (action != null) {
			DpNative.releaseAction(action);
		}
		if (verifySection!=null) {
			DpNative.closeSection(document, verifySection);
		}
		if (isectionPageIndex <= -1) {
			isectionPageIndex = 0;
		}
		return isectionPageIndex;

	}
	
	@Override
	public synchronized int getSectionPageCount(int sectionIndex) {
		// Returns -1 when the section does not exist. Otherwise it returns the page count once the
		// section is fully loaded under the current layout.
		int sectionPageCount=-1;
		ObjectRef section =DpNative.getSection(document, sectionIndex);
		//解析部分
		if(section!=null){
			int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
			while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
				iReturnCode = DpNative.continueLoadingSection(document, section, -1);
			}
			sectionPageCount=DpNative.getSectionPageCount(document, section);
			if(section!=null){
				DpNative.closeSection(document, section);
			}
		}
		//end 解析部分
		return sectionPageCount;
	}
	public synchronized int resetSelection(ObjectRef page) {
        // These selection wrappers only forward to the engine. They are synchronized so they do
        // not run while another thread is using it. The two-argument resetSelection does the same
        // as setSelectionStartPos.
        return DpNative.resetSelection(page);
    }
    public synchronized int resetSelection(ObjectRef page,PointF ptStart) {
        return DpNative.setSelectionStartPos(page,ptStart);
    }
    public synchronized int selectParagraphText(ObjectRef page,PointF ptStart){
    	return DpNative.selectParagraphText(page,ptStart);
    }
    public synchronized int getSelectedRect(ObjectRef page,int index,RectF rt){
    	return DpNative.getSelectedRect(page,index,rt);
    }
    public synchronized int countSelectedRects(ObjectRef page){
    	return DpNative.countSelectedRects(page);
    }
    public synchronized int setSelectionStartPos(ObjectRef page,PointF ptStart){
    	return DpNative.setSelectionStartPos(page, ptStart);
    }
    /**
     * Adds sections one after another, so each start is the running document page count. For
     * example, if the pages so far total 12 and this section has 5, it covers indices 12 to 17,
     * end exclusive. Sections with 0 pages are recorded too, so getChildAt positions are section indices.
     */
    private synchronized void totalSectionPageCount(int sectionIndex){
    	int pageCount=getSectionPageCount(sectionIndex);
    	// A count of -1, from a missing section, adds no record at all.
    	if(pageCount>=0){
    		SectionInfoEntityManager.SectionInfoEntity entity=new SectionInfoEntityManager.SectionInfoEntity();
    		entity.mPageCount=pageCount;
    		entity.mStartPageIndex=entity.mPageCount>0 ? mSectionInfoEntityMannager.getDocPageCount() : -1;
    		entity.mEndPageIndex=entity.mPageCount>0 ? entity.mStartPageIndex+entity.mPageCount : -1;
    		entity.mSectionIndex=sectionIndex;
    		mSectionInfoEntityMannager.add(entity);
    		List<DirInfoEntity>dirList=getDocDirInfo();
    		if(dirList!=null){
    			for (DirInfoEntity dirInfo : dirList) {
    				if(dirInfo.mSectionIndex==entity.mSectionIndex){
    					// A directory entry in this section starts at the section's first page
    					// plus the entry's page within the section. For example, with a section
    					// start of 12 and the entry on section page 3, it starts at 15.
    					int pageindex=dirInfo.getSectionPageIndex(this);
    					dirInfo.mStartPageIndex= pageindex==0? entity.mStartPageIndex :entity.mStartPageIndex+pageindex;
    				}
				}
    		}
    	}
    }
	@Override
	public  void beginAsynPaging(Context context,ReaderSDKBase.PagingCallBack callBack) {
		// Nothing starts without a document. The old thread is stopped even when callBack is null.
		// Section records and directory page indexes are cleared first, so the new pass rebuilds
		// them from zero.
		if(document!=null){
			stopAsynPagingThread();
			if(callBack!=null){
				mSectionInfoEntityMannager.clear();
				pagingThreadDate.mWeakContext=new WeakReference<Context>(context);
				pagingThreadDate.mCallBack=callBack;
				pagingThreadDate.mThread=null;
				pagingThreadDate.mSectionCount=DpNative.getSectionCount(document);
				DirInfoEntity.resetAllPageIndex(getDocDirInfo());
				beginAsynPagingThread();
			}
		}
	}
	
	private void stopAsynPagingThread(){
		// After interrupting, this loops until the thread has ended, so callers can safely reset
		// the shared fields afterward.
		if(pagingThreadDate.mThread!=null){
			pagingThreadDate.mThread.interrupt();
			int i=0;
			while(pagingThreadDate.mThread.isAlive()){
				i++;
			}
			pagingThreadDate.mThread=null;
		}
	}
	

	 private void beginAsynPagingThread(){
		 stopAsynPagingThread();
		 pagingThreadDate.mThread=new Thread(){
			 @Override
			public void run() {
				 // Each section's counts are computed under the instance lock, then the section's
				 // callback is posted to the UI thread. The context must be an Activity, or the
				 // cast throws. The 100 ms sleep gives other synchronized calls a turn and is
				 // where an interrupt ends the run. The final total is posted only if the activity
				 // is alive and the thread was not interrupted.
				 int sectionCount=getSectionCount();
				 for (int sIndex = 0; sIndex < sectionCount; sIndex++) {
					 totalSectionPageCount(sIndex);
					 Activity runActivity=(Activity)pagingThreadDate.mWeakContext.get();
					 if(runActivity!=null){
						 runActivity.runOnUiThread(new PagingRunnable(sIndex));
					 }
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					} 
					if(isInterrupted()){
						return;
					}
				}
				Activity runActivity=(Activity)pagingThreadDate.mWeakContext.get();
				if(runActivity!=null && !runActivity.isFinishing() && !pagingThreadDate.mThread.isInterrupted()){
					runActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(pagingThreadDate.mCallBack!=null){
								pagingThreadDate.mCallBack.onAsynPaged(mSectionInfoEntityMannager.getDocPageCount());
							}
						}
					});
				}
			}
		 };
		 pagingThreadDate.mThread.start();
	 }
	 
	 
	 /**
	  * Runs on the UI thread. It looks up the record by section index when it runs and skips the
	  * callback when there is none.
	  */
	 class PagingRunnable implements Runnable{
		private int mSectionIndex=0;
		public PagingRunnable(int sectionIndex){
			mSectionIndex=sectionIndex;
		}
		@Override
		public void run() {
			SectionInfoEntityManager.SectionInfoEntity entity=mSectionInfoEntityMannager.getChildAt(mSectionIndex);
			if(entity!=null){
				pagingThreadDate.mCallBack.onAsynSectionPaged(entity);
			}
		}
	 }
	 /**
	  * Sections are searched in order. A section's page count is taken from paging's record when
	  * one exists; otherwise the engine is asked. Only the first match on each page is used. Every
	  * hit posts the results so far, and the search stops at 50 hits. Interrupting during the 100
	  * ms sleep throws InterruptedException out to the search thread.
	  */
	 private synchronized List<SearchItemEntity> searchKeyWordBySection(String keyWord) throws InterruptedException{
	    	List<SearchItemEntity>searchList=new ArrayList<SearchItemEntity>();
	    	int sectionCount=getSectionCount();
	    	DpCharInfo cInfo=new DpCharInfo();
	    	for(int sIndex=0;sIndex<sectionCount;sIndex++){
	    		if(mSearchThreadDate.mThread.isInterrupted()){
					break;
				}
	    		ObjectRef section =DpNative.getSection(document, sIndex);
	    		if(section!=null){
		    		int iReturnCode =DpNative.startLoadingSection(document, section ,-1);
					while (iReturnCode == RtBaseDef.ERR_TOBECONTINUED) {
						iReturnCode = DpNative.continueLoadingSection(document, section, -1);
					}
		    		int pagecount=0;
		    		SectionInfoEntityManager.SectionInfoEntity sectionEntity=mSectionInfoEntityMannager.getChildAt(sIndex);
		    		if(sectionEntity!=null){
		    			pagecount=sectionEntity.mPageCount;
		    		}else{
		    			pagecount=DpNative.getSectionPageCount(document, section);
		    		}
					if(pagecount>0){
						for (int pIndex = 0; pIndex < pagecount; pIndex++) {
							if(mSearchThreadDate.mThread.isInterrupted()){
								break;
							}
							ObjectRef page=DpNative.loadPage(document, section, pIndex);
							DpNative.startSearch(page, keyWord, 0, 0);
							int count=DpNative.countSearchedRects(page);
							if(count<=0){
								DpNative.closePage(page);
								continue;
							}
			    			int charcount = DpNative.getCharCount(page);
			    			int pos=DpNative.getCurrentSearchedPos(page);
			    			// 取关键字前后各20个字符作为摘要
			    			int beginIndex,endIndex=pos+(keyWord.length()-1);
			    			beginIndex=pos-20>0?pos-20:0;
			    			endIndex=endIndex+20>charcount?charcount:endIndex+20;
			    			String word="";
			    			for (int i = beginIndex; i < endIndex; i++) {
			    				DpNative.getCharInfo(page, i, cInfo);
			    				word = word + (char) cInfo.unicode;
							}
							// Only a snippet that actually contains the keyword and is not blank
							// becomes a result.
							if(!"".equals(word.trim())&& word.contains(keyWord)){
				    			SearchItemEntity entity=new SearchItemEntity(getSctionTitleBySectionindex(sIndex), word, sIndex, pIndex);
				    			Log.i(TAG, String.format("SearchItemEntity:entity.mTitle:%s,entity.mText:%s,entity.mSectionIndex:%s,entity.mSectionPage:%s", entity.mTitle,entity.mText,entity.mSectionIndex,entity.mSectionPage));
				    			searchList.add(entity);
				    			postSearchResult(searchList);
							}
							DpNative.closePage(page);
			    			if(searchList.size()>=50){
			    				break;
			    			}
			    			Thread.sleep(100);
			    			if(mSearchThreadDate.mThread.isInterrupted()){
				    			Log.d(TAG, "mPadingThread Interrupted!");
			    				break;
			    			}
						}
						DpNative.closeSection(document, section);
					}
	    		}
	    		if(searchList.size()>=50){
    				break;
    			}
	    	}
	    	// The end is reported too when nothing was found, so "nothing found" can show.
	    	if(searchList.isEmpty()){
	    		postSearchResult(searchList);
	    	}
	    	return searchList;
	    }

	 /** Hands the UI a snapshot of the results so far, unless the search was stopped. */
	 private void postSearchResult(List<SearchItemEntity> searchList){
		 // mSearchList refers to the live list, while the UI gets a copy. This way the worker's
		 // later additions cannot change a list the UI is already showing.
		 mSearchThreadDate.mSearchList=searchList;
		 final List<SearchItemEntity> snapshot=new ArrayList<SearchItemEntity>(searchList);
		 Activity runActivity=(Activity)mSearchThreadDate.mWeakContext.get();
		 if(runActivity!=null && !mSearchThreadDate.mThread.isInterrupted() && !runActivity.isFinishing()){
			 runActivity.runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 if(mSearchThreadDate.mCallBack!=null){
						 mSearchThreadDate.mCallBack.onSearchResult(snapshot);
					 }
				 }
			 });
		 }
	 }
	    @Override
		public  void searchKeyWord(Context context,String keyWord,ReaderSDKBase.SearchCallBack callBack) {
	    	// Any running search is stopped first and its state reset. With a null callback, no
	    	// new search starts, but the old one is still stopped.
	    	stopSearchThread();
			mSearchThreadDate.mWeakContext=new WeakReference<Context>(context);
			mSearchThreadDate.mCallBack=callBack;
			mSearchThreadDate.mKeyWord=keyWord;
			mSearchThreadDate.mSearchList=null;
			mSearchThreadDate.mThread=null;
			if(callBack!=null){
				beginAsynSearchThread();
			}
		}
		
		private void stopSearchThread(){
			// This mirrors stopAsynPagingThread: it interrupts, then waits until the search thread
			// has ended before clearing it.
			if(mSearchThreadDate.mThread!=null){
				mSearchThreadDate.mThread.interrupt();
				int i=0;
				while(mSearchThreadDate.mThread.isAlive()){
					i++;
				}
				mSearchThreadDate.mThread=null;
			}
		}
		

		 private void beginAsynSearchThread(){
			 stopSearchThread();
			 mSearchThreadDate.mThread=new Thread(){
				 @Override
				public void run() {
					 try {
						// The full result list is stored when the search finishes. An interrupt
						// during a sleep ends the thread quietly, leaving mSearchList as it was
						// last posted.
						mSearchThreadDate.mSearchList=searchKeyWordBySection(mSearchThreadDate.mKeyWord);
					} catch (InterruptedException e) {
					}
				}
			 };
			 mSearchThreadDate.mThread.start();
		 }
	
	
}
