/*
 * Runs two kinds of book search. The shelf search fuzzy-matches the local book database and
 * reports synchronously, while the store search sends a paged request and reports once the network
 * callback has converted the returned books into BookEntity objects. Both report through the
 * shared listener list, casting to BookShelfSearchListener or BookCitySearchListListener, so each
 * listener registered here must implement the interface of every search that is used. Network
 * failures go through the base controller's notifyFailed.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.httpmsg.SearchList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchController extends BaseController
{
    private Context mContext;

    private NetCallback netCallBack = new NetCallback()
    {
        @Override
        public void onSuccess(Object resultObj)
        {
            SearchList list = (SearchList) resultObj;
            // 请求成功
            if (list.isSuccess.equals("T"))
            {
                // Null books are skipped, so the list can be shorter than the server's page; an
                // absent searchbooks gives an empty list.
                ArrayList<BookEntity> bookEntiyList = new ArrayList<BookEntity>();
                if (list.searchbooks != null)
                {
                    for (int i = 0; i < list.searchbooks.size(); i++)
                    {
                        BookEntity bookEntiy = convertBookToBookEntity(list.searchbooks.get(i));
                        if (bookEntiy != null)
                        {
                            bookEntiyList.add(bookEntiy);
                        }
                    }
                }
                // pageAllSize must be numeric text, or Integer.valueOf throws
                // NumberFormatException before any listener is told.
                notifSearchListSuccess(bookEntiyList, Integer.valueOf(list.pageAllSize));
            }
            else
            {
                // 请求失败
                notifSearchListError(list.resultMessage);
            }
        }

        @Override
        public void onFail(String errorCode)
        {
            // 请求时网络异常或者其它异常
            notifyFailed(errorCode);
        }
    };

    private BookEntityManager mBookEntityManager;

    public SearchController(Context context)
    {
        // If BookEntityManager.getInstance throws SQLException, the error is logged and both
        // fields stay null.
        try
        {
            mBookEntityManager = BookEntityManager.getInstance(context);
            mContext = context;
        }
        catch (SQLException e)
        {
            LogUtil.e(e.getMessage());
        }
    }

    public interface BookCitySearchListListener extends IBaseListener
    {
        void onGetSearchListError(String errInfo);
        
        void onGetSearchListSuccess(ArrayList<BookEntity> bookEntiyList,
                int PageAllSize);

    }

    public interface BookShelfSearchListener extends IBaseListener
    {
        void bookShelfResults(List<BookEntity> list);
    }

    public void notifSearchListSuccess(ArrayList<BookEntity> bookEntiyList, int PageAllSize)
    {
        // Every listener is cast to BookCitySearchListListener; one that does not implement it
        // throws ClassCastException and ends the loop.
        for (IBaseListener base : mListeners)
        {
            ((BookCitySearchListListener) base).onGetSearchListSuccess(bookEntiyList, PageAllSize);
        }

    }
    
    public void notifSearchListError(String errInfo)
    {
        for (IBaseListener base : mListeners)
        {
            ((BookCitySearchListListener) base).onGetSearchListError(errInfo);
        }

    }

    public void notifyBookShelfSearch(List<BookEntity> list)
    {
        for (IBaseListener base : mListeners)
        {
            ((BookShelfSearchListener) base).bookShelfResults(list);
        }
    }

    /**
     * <书架搜索>
     * 
     * @param key
     */
    public void bookShelfSearch(String key)
    {
        // The search and the notification run on the caller's thread; a database error is logged
        // and no listener is called.
        try
        {
            List<BookEntity> mSearchedBookEntiys = mBookEntityManager
                    .fuzzySearch(key);
            notifyBookShelfSearch(mSearchedBookEntiys);
        }
        catch (SQLException e)
        {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * <书城搜书>
     * 
     * @param searchKey
     */
    public void bookCitySearch(Context mContext, String searchKey, String sortType,
            String sortMode, int pagesize, int pagenum)
    {
        SendActionHelper.getInstance().getSearchList(mContext, searchKey, sortType,
                sortMode, pagesize, pagenum, netCallBack);
    }
    
    /**
     * <书城搜书，默认排序，每页10条>
     * @param context
     * @param searchKey
     */
    public void bookCitySearch(Context context, String searchKey, int currentPage)
    {
        // Uses sort type "0", sort mode "A" and a page size of 10 with the same shared callback.
        SendActionHelper.getInstance().getSearchList(context, searchKey, "0", "A",
                10, currentPage, netCallBack);
    }

    private BookEntity convertBookToBookEntity(SearchList.Book book)
    {
        // Returns null only for a null book. Each field is copied only when present, so absent
        // ones keep the BookEntity defaults. bookID, productID and fileSize go through
        // Integer.parseInt, and price through Float.parseFloat (a price of "9.9" becomes 9.9f), so
        // a non-numeric value throws NumberFormatException out of the network callback.
        BookEntity bookEntity = null;
        if (book == null)
        {
            return bookEntity;
        }
        bookEntity = new BookEntity();
        if (book.bookID != null)
        {
            bookEntity.setBookID(Integer.parseInt(book.bookID));
        }
        if (book.productID != null)
        {
            bookEntity.setProductID(Integer.parseInt(book.productID));
        }
        
        if (book.price != null)
        {
            bookEntity.setPrice(Float.parseFloat(book.price));
        }
        if (book.readpoint != null)
        {
            bookEntity.setReadpoint(book.readpoint + "");
        }
        if (book.author != null)
        {
            bookEntity.setAuthor(book.author);
        }
        if (book.bookName != null)
        {
            bookEntity.setBookName(book.bookName);
        }
        if (book.coverimg != null)
        {
            bookEntity.setCoverimg(book.coverimg);
        }
        if (book.bookType != null)
        {
            bookEntity.setBookType(book.bookType);
        }
        if (book.fileSize != null)
        {
            bookEntity.setFileSize(Integer.parseInt(book.fileSize));
        }
        return bookEntity;
    }
}
