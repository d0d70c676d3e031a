/*
 * Gives a reader access to PDF documents through native page, text, bookmark and security calls.
 * open must succeed before any other call, because every later call works on the shared document
 * handle and release closes it. Page refs from getPageByPageNumber feed getPageSize,
 * getPagebmpByPageRef and getPageTxt, and the caller gives them back through releasePage. The
 * matrix field is reset by each render and is what getCurMatrix returns. The table of contents is
 * built on first use and cached in mDirInfoEntityList until release.
 */
package com.zalratec.SDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.zaltero.general.ObjectRef;
import com.zaltero.general.PdfActionNative;
import com.zaltero.general.PdfBaseDef;
import com.zaltero.general.PdfDocNative;
import com.zaltero.general.PdfDrmNative;
import com.zaltero.general.PdfPageDest;
import com.zaltero.general.PdfPageNative;
import com.zaltero.general.PdfSecurityNative;
import com.zaltero.general.PdfTextNative;
import com.zaltero.general.RtBaseDef;
import com.zalratec.Contant.Contant;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.DirInfoEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReaderSDKFixtPdf extends ReaderSDKFixtBase {

    private final static String TAG = "ReaderSDKFixtPdf";


    public ReaderSDKFixtPdf(String bookmarkFileName) {
        super(bookmarkFileName);
    }

    @Override
    public Contant.BookType getDocType() {
        return Contant.BookType.PDF;
    }

    /**
     * A null page is ignored, so callers can release a ref without checking it first.
     */
    @Override
    public synchronized void releasePage(ObjectRef page) {
        if(page!=null)
        {
            PdfPageNative.closePage(page);
        }
    }

    /**
     * Clears the cached section, bookmark and table-of-contents data so a later getDocDirInfo
     * rebuilds it. Nulling document after closing it stops the handle from being closed twice, and
     * any exception is logged rather than thrown.
     */
    @Override
    public synchronized void release() {
        try {
            Log.e(TAG, "release Fixt Objcts!");
            mSectionInfoEntityMannager.clear();
            mBookMarkEntityMannager.clear();
            if (mDirInfoEntityList != null) {
                mDirInfoEntityList.clear();
                mDirInfoEntityList = null;
            }
            if(document!=null)
            {
                PdfDocNative.closeDoc(document);
                document=null;
            }

        }catch (Exception ex)
        {
            Log.e(TAG,ex.toString());
        }
    }

    @Override
    public synchronized boolean open(String fileName, byte[] password, int cipher) {
        int offset = 0;
        int retval=0;
        // The name between the last '/' and the last '.' becomes docFileName; for "/books/a.pdf"
        // that is "a". If either character is missing, docFileName keeps its old value.
        int startindex=fileName.lastIndexOf("/");
        int endindex=fileName.lastIndexOf(".");

        if(startindex!=-1&&endindex!=-1)
        {
            docFileName=fileName.substring(startindex+1,endindex);
        }
        // Result 0 means the plain load worked. Codes 2, 4, 6 and 0x80 are logged, and any other
        // code falls through to return false with no specific message.
        retval= PdfDocNative.loadDoc(fileName, null, document);
        switch (retval) {

            case 0:
                // With a non-empty password, a security handler is built from the password and
                // cipher. The wrapper offset is read from the open document, which is then closed
                // and loaded again from that offset. Any failing step returns false.
                if (password != null && password.length > 0) {
                    stdSecurity = new ObjectRef();
                    String filter = "ZalteroSTD";
                    retval = PdfSecurityNative.createZalteroDRMSecurity(filter, cipher, password, stdSecurity);
                    if (retval != 0)
                        return false;
                    offset = PdfDrmNative.getDocWrapperOffset(document);
                    PdfSecurityNative.verifyZalteroDRMSecurity(stdSecurity);
                    retval = PdfDocNative.closeDoc(document);
                    if (retval != 0)
                        return false;
                    retval = PdfDocNative.loadDoc(fileName, 0L, offset, document);
                    if (retval != 0)
                        return false;
                }
                return true;
            case 2:
                Log.i(TAG, "Error of any kind, without specific reason!");
                break;
            case 4:
                Log.i(TAG, "File not exist or format error!");
                break;
            case 6:
                Log.i(TAG, "Parameter error!");
                break;
            case 0x80:
                Log.i(TAG, "License error!");
                break;
        }
        Log.i(TAG, "Open file 1!");
        return false;
    }

    @Override
    public void setCssStyles(String css) {

    }

    @Override
    public Matrix getCurMatrix() {
        return matrix;
    }

    @Override
    public void setDocParams(String strFontFilePath, int fontSize, String fontColor, Rect screenRect) {

    }

    /**
     * Parsing is incremental: ERR_TOBECONTINUED means more work remains, so the loop runs until another
     * status comes back. The caller owns the returned page and must pass it to releasePage.
     */
    @Override
    public synchronized ObjectRef getPageByPageNumber(int sectionindex, int pageNumber) {
        ObjectRef page = PdfPageNative.loadPage(document, pageNumber);
        int handle_status= PdfPageNative.startParsingPage(page,false, -1);
        while(handle_status==RtBaseDef.ERR_TOBECONTINUED)
        {
            handle_status= PdfPageNative.continueParsingPage(page,-1);
        }
        return page;
    }

    @Override
    public PointF getPageSize(ObjectRef page) {
        PointF pointF = new PointF();
        PdfPageNative.getPageSize(page, pointF);
        return pointF;
    }

    @Override
    public synchronized Bitmap getPagebmpByPageRef(Rect screenRect, ObjectRef page, String bgcolor) {
        PointF pointF = new PointF();
        PdfPageNative.getPageSize(page, pointF);


        // The page is scaled to the screen width and keeps its aspect ratio. A 540 x 720 page on a
        // 1080-wide screen gives a scale of 2 and a 1080 x 1440 bitmap.
        float scale = screenRect.width() / pointF.x;
        int pdfWidth = (int) (pointF.x * scale);
        int pdfHeight = (int) (pointF.y * scale);
        Log.e(TAG, String.format("pdfWidth:%s,pdfHeight:%s", pdfWidth, pdfHeight));


        Bitmap pageBitmap =
                Bitmap.createBitmap(pdfWidth, pdfHeight,
                        Bitmap.Config.ARGB_8888);
        pageBitmap.eraseColor(0xffffffff);
        Rect rect = new Rect(0, 0, pdfWidth, pdfHeight);
        // Fills matrix with the page-to-bitmap mapping for the full bitmap at rotation 0. This
        // overwrites whatever an earlier render left there.
        PdfPageNative.getPageDisplayingMatrix(page, rect, 0, matrix);

        // bgcolor must hold two comma-separated colors, background first and then text, such as
        // "#FFFFFF,#000000". Color.parseColor throws on any other format, and a string with no
        // comma makes colors[1] throw.
        String[] colors=bgcolor.split("\\,");
        String bgColor=colors[0];
        String fontColor=colors[1];
        ObjectRef renderer = new ObjectRef();
        PdfPageNative.createPageRenderer(page, pageBitmap, renderer);
        PdfPageNative.setRenderingPageOptions(renderer, Color.parseColor(bgColor), Color.parseColor(fontColor));
        // The screen offset is added after the displaying matrix is built, so getCurMatrix maps
        // page points to screen coordinates and not just to bitmap pixels.
        matrix.postTranslate(screenRect.left,screenRect.top);
        // Rendering is incremental like parsing: it loops while the status is ERR_TOBECONTINUED, and the renderer
        // is stopped before the bitmap is returned.
        int handle_status= PdfPageNative.startRenderingPage(renderer, matrix, 3,null, -1);
        while(handle_status==RtBaseDef.ERR_TOBECONTINUED)
        {
            handle_status=PdfPageNative.continueRenderingPage(renderer, -1);
        }
        PdfPageNative.stopRenderingPage(renderer);
        return pageBitmap;
    }

    @Override
    public String getSctionTitleBySectionindex(int sectionindex) {
        // Falls back to the file name when the table of contents has no title for this index,
        // including when the PDF has no bookmarks at all.
        List<DirInfoEntity> dirList= getDocDirInfo();
        String retTitle=DirInfoEntity.findSectionTitleByIndex(dirList,sectionindex);
        if(TextUtils.isEmpty(retTitle))
        {
           retTitle=docFileName;
        }
        return retTitle;
    }

    @Override
    public synchronized String getPageSelectText(PointF mStartPointF, PointF mEndPointF, ObjectRef page) {
        return "";
    }

    @Override
    public synchronized int getBookPageCount() {
        return PdfPageNative.getPageCount(document);
    }

    @Override
    public int getSectionPageCount(int sectionindex) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 0;
    }

    @Override
    public void beginAsynPaging(Context context, ReaderSDKBase.PagingCallBack pagingCallBack) {

    }

    @Override
    public void searchKeyWord(Context context, String keyWord, ReaderSDKBase.SearchCallBack callback) {

    }

    /**
     * The list is built once and cached until release clears it. Only top-level bookmarks are
     * visited (first child of the root, then its siblings), and only those whose action is
     * ACTION_GOTO get an entry, holding the target page index.
     */
    @Override
    public synchronized List<DirInfoEntity> getDocDirInfo() {
        if (mDirInfoEntityList == null) {
            mDirInfoEntityList = new ArrayList<DirInfoEntity>();
            // Passing null asks for the first child of the bookmark root.
            ObjectRef bookmark = PdfDocNative.getBookmarkFirstChild(document, null);
            ObjectRef bookmarkbefore=null;
            while(bookmark!=null)
            {
                String title;
                title = PdfDocNative.getBookmarkGetTitle(bookmark);
                ObjectRef action;
                int actiontype;
                action = PdfDocNative.getBookmarkAction(document, bookmark);
                actiontype = PdfActionNative.getActionType(document, action);
                // Bookmarks of any other action type are skipped, so the list can be shorter than
                // the bookmark count, and entries stay in bookmark order.
                switch (actiontype) {
                    case PdfBaseDef.ACTION_GOTO: {
                        PdfPageDest pageDest = new PdfPageDest();
                        PdfActionNative.getPageDest(document, action, pageDest);
                        DirInfoEntity dirEntity = new DirInfoEntity(title, 0, 0, 0, null);
                        dirEntity.mStartPageIndex=pageDest.page_index;
                        mDirInfoEntityList.add(dirEntity);
                    }
                    break;
                }
                // The walk ends when getBookmarkNextSibling returns null after the last top-level
                // bookmark.
                bookmarkbefore=bookmark;
                bookmark = PdfDocNative.getBookmarkNextSibling(document, bookmarkbefore);
            }
        }
        return mDirInfoEntityList;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public synchronized void createBookMark(ObjectRef page, int sectionIndex, int sectionPage) {
        // The timestamp is stored as text in the "yyyy-MM-dd HH:mm:ss" pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timeOfRecord = formatter.format(curDate);
        // The bookmark title is built from sectionPage, and both sectionIndex and sectionPage are
        // stored so the position can be looked up again.
        mBookMarkEntityMannager.add(new BookMarkEntityManager.BookMarkEntity(String.format("页码%s", sectionPage), timeOfRecord, sectionIndex, sectionPage, null));
    }

    /**
     * Returns the page the bookmark stores, found through this reader.
     */
    @Override
    public int getPageIndexByBookMarkPos(BookMarkEntityManager.BookMarkEntity bookmark) {
        return  bookmark.getSectionPage(this);
    }

    /**
     * Builds a text page over the already parsed page, reads every character, and closes the text
     * page before returning.
     */
    private synchronized String getPageTxt(ObjectRef page) {
        String ret = "";
        ObjectRef textpage = PdfTextNative.loadPage(page);
        int charcount = PdfTextNative.countChars(textpage);
        // A page with no characters returns the empty string without calling getText.
        if (charcount > 0) {
            ret = PdfTextNative.getText(textpage, 0, charcount);
        }
        PdfTextNative.closePage(textpage);
        Log.e(TAG,String.format("getPageTxt,charcount;%s,word:%s",charcount,ret));
        return ret;
    }
}
