/*
 * Keeps the local bookshelf in step with a database manager and tells registered listeners when
 * books are added, updated or removed. Each write goes to the manager first, and listeners are
 * notified only if no SQLException is thrown; an exception is only logged. Every operation uses
 * the manager obtained in the constructor. init fills in a book's owner fields and local file path
 * but does not store the book.
 */
package com.dralavo.controller;

import android.content.Context;

import com.dralavo.common.utils.AppUtil;
import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.DateUtil;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.db.Manager.BookEntityManager;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.ui.bookshelf.LocalBookFragment;

import java.sql.SQLException;
import java.util.List;

public class BookController extends BaseController {

	public interface BookListener extends IBaseListener {

		public void updateBook();

		public void addBook();

		public void removeBook();
	}

	public interface BookReaderProgressListener extends IBaseListener {

		public void progressChanged(BookEntity bookEntity);
	}

	public void notifyProgressChange(BookEntity bookEntity) {
		for (IBaseListener listener : mListeners) {
			// Only listeners of the progress type are called here, unlike the add, remove and
			// update notifiers, which cast every registered listener to BookListener.
			if (listener instanceof BookReaderProgressListener) {
				((BookReaderProgressListener) listener)
						.progressChanged(bookEntity);
			}
		}
	}

	public void notifyAddBook() {
		for (IBaseListener listener : mListeners) {
			((BookListener) listener).addBook();
		}
	}

	public void notifyremoveBook() {
		for (IBaseListener listener : mListeners) {
			((BookListener) listener).removeBook();
		}
	}

	private void notifyUpdateBook() {
		for (IBaseListener listener : mListeners) {
			((BookListener) listener).updateBook();
		}
	}

	private BookEntityManager mBookEntityManager;

	public BookController(Context context) {
		try {
			// If the manager cannot be obtained, the exception is only logged and the field stays
			// null.
			mBookEntityManager = BookEntityManager.getInstance(context);
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
	}

	public BookEntityManager getBookEntityManager() {
		return mBookEntityManager;
	}

	public void addBook(BookEntity book) {
		// When a record with the same bookId already exists, the add is skipped and no listener is
		// notified, so duplicate adds are ignored.
		if (!mBookEntityManager.isBookExist("bookId",
				String.valueOf(book.getBookID()))) {
			try {
				// The buy date is stamped with the current time just before insertion, and the
				// DOWNLOADDATE sort orders on this field.
				book.setBuyDate(DateUtil.formatTimeShort(
						System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
				mBookEntityManager.add(book);
				notifyAddBook();
			} catch (SQLException e) {
				LogUtil.e(e.getMessage());
			}
		}
	}

	public void updateBook(BookEntity book) {
		try {
			mBookEntityManager.update(book);
			notifyUpdateBook();
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
	}

	public void removeBook(BookEntity book) {
		try {
			mBookEntityManager.remove(book);
			notifyremoveBook();
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
	}

	public void removeBook(List<Number> ids) {
		try {
			mBookEntityManager.remove(ids);
			notifyremoveBook();
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * 获取排序后的书籍列表
	 * 
	 * @param mode
	 */
	public List<BookEntity> getSortList(LocalBookFragment.SortModel mode) {
		List<BookEntity> list = null;
		// Each sort mode maps to a stored column name; a mode not listed here returns null rather
		// than an empty list.
		switch (mode) {
		case RECENTLY:
			list = mBookEntityManager.getSortAll("lastDate");
			break;
		case DOWNLOADDATE:
			list = mBookEntityManager.getSortAll("buyDate");
			break;
		case BOOKNAME:
			list = mBookEntityManager.getSortAll("bookName");
			break;
		default:
			break;
		}
		return list;
	}

	public void init(Context context, BookEntity book) {
		// The file name is the book ID plus the book's type as an extension; for example, ID 42
		// with type txt gives the books root followed by "/42.txt".
		String savePath = AppUtil.getBookSRootFile(context) + "/"
				+ book.getBookID() + "." + BookUtils.getBookType(book);
		
		book.setUsername(UserEntity.getInstance().getUserName());
		book.setUserpwd(UserEntity.getInstance().getPwd());
		book.setUserID(UserEntity.getInstance().getUserID());
		
		book.setLocalURL(savePath);
		
	}

}
