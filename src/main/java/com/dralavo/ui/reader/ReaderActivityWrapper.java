/*
 * Acts as the payment listener for the reader: it holds the reader activity and the book being
 * bought, and reacts to results from the read-point purchase and order submission controllers kept
 * on LocalApp. A read-point purchase success first fetches the book detail to get a download URL,
 * while an order submission success carries the URL itself. Both paths then start the download,
 * unregister from the three controllers, clear the pending payment data and finish the reader.
 * Failures only show a toast, and the add-read-point callbacks do nothing.
 */
package com.dralavo.ui.reader;

import android.text.TextUtils;
import android.widget.Toast;

import com.JoyReading.R;
import com.zalratec.UI.ReaderActivity;
import com.dralavo.LocalApp;
import com.dralavo.common.asynctask.AsyncTaskWrapper;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.DownloadController;
import com.dralavo.controller.Pay.ReadPoint.AddReadPointController;
import com.dralavo.controller.Pay.ReadPoint.BuyBookWithReadpointController;
import com.dralavo.controller.Pay.SubmitOrder4AndroidController;
import com.dralavo.controller.ReaderController;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.BookDetail;
import com.dralavo.model.httpmsg.SubmitBook;

import java.io.File;
import java.sql.SQLException;

public class ReaderActivityWrapper implements AddReadPointController.AddReadPointListener,
        BuyBookWithReadpointController.BuyBookWithReadpointListener,
        SubmitOrder4AndroidController.SubmitOrder4AndroidListener {

    private static final String TAG = ReaderActivityWrapper.class.getSimpleName();

    private ReaderActivity readerActivity;
    private BookEntity bookEntity;

    /**
     * Unregisters from all three controllers; the success paths call this after starting the
     * download so later payment results no longer reach this reader.
     */
    public void removeListener() {
        LocalApp.getInstance().buyBookWithReadpointController.removeListener(this);
        LocalApp.getInstance().addReadPointController.removeListener(this);
        LocalApp.getInstance().submitOrder4AndroidController.removeListener(this);
    }

    public ReaderActivity getReaderActivity() {
        return readerActivity;
    }

    public void setReaderActivity(ReaderActivity readerActivity) {
        this.readerActivity = readerActivity;
    }

    public BookEntity getBookEntity() {
        return bookEntity;
    }

    public void setBookEntity(BookEntity bookEntity) {
        this.bookEntity = bookEntity;
    }

    @Override
    public void addReadPointSuccess(String addPoint) {

    }

    @Override
    public void addReadPointUserCancel(String err) {

    }

    @Override
    public void addReadPointErr(String err) {

    }

    @Override
    public void buyBookWithReadpointSuccess() {
        // Ignored unless both the activity and the book have been set.
        if (readerActivity != null && bookEntity != null) {
            LogUtil.e(TAG, bookEntity.toString());
            getDownLoadUrlAndDownLoad(readerActivity);
        }
    }

    @Override
    public void buyBookWithReadpointFail(String err) {
        ToastUtil.makeText(err, Toast.LENGTH_SHORT);

    }

    @Override
    public void buyBookWithReadpointErr(String err) {
        ToastUtil.makeText(err, Toast.LENGTH_SHORT);

    }

    @Override
    public void submitOrder4AndroidSuccess(SubmitBook book) {
        // The download and cleanup run only when the reply holds a book with a non-empty download
        // URL; otherwise nothing changes and the reader stays open.
        if (readerActivity != null && bookEntity != null) {
            LogUtil.e(TAG, String.valueOf(book.book));
            if (book.book != null) {
                if (!TextUtils.isEmpty(book.book.bookDownUrl)) {
                    bookEntity.setBookDownUrl(book.book.bookDownUrl);
                    bookEntity.setHasBought(true);
                    downLoad(bookEntity.getBookDownUrl(), bookEntity.getLocalURL());
                    removeListener();
                    LocalApp.getInstance().payDataController.setBookEntity(null);
                    LocalApp.getInstance().payDataController.setPayType(null);
                    readerActivity.finish();
                }
            }

        }
    }

    @Override
    public void submitOrder4AndroidFail(String err) {
        ToastUtil.makeText(err, Toast.LENGTH_SHORT);

    }

    @Override
    public void submitOrder4AndroidErr(String err) {
        ToastUtil.makeText(err, Toast.LENGTH_SHORT);

    }

    /**
     * 获取书籍下载路径并开始下载
     */
    private void getDownLoadUrlAndDownLoad(final ReaderActivity readerActivity) {
        // The wait dialog is dismissed in both callbacks, and the book and product IDs are sent as
        // strings.
        ReaderController.showWaitDialog(readerActivity.getString(R.string.data_loading),
                readerActivity);
        SendActionHelper.getInstance().getBookDetailIos(readerActivity,
                "" + bookEntity.getBookID(), "" + bookEntity.getProductID(),
                new NetCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        ReaderController.dismissWaitDialog();
                        BookDetail bookDetail = (BookDetail) result;
                        LogUtil.e(TAG, bookDetail.toString());
                        // Only a reply whose isSuccess equals "T" is acted on. A bought book with
                        // a URL takes the same download and cleanup path as
                        // submitOrder4AndroidSuccess; otherwise the book is marked not bought. Any
                        // other isSuccess leaves the book unchanged.
                        if (bookDetail.isSuccess.equals("T")) {
                            if (bookDetail.hasBought && !TextUtils.isEmpty(bookDetail.bookDownUrl)) {
                                bookEntity.setBookDownUrl(bookDetail.bookDownUrl);
                                bookEntity.setHasBought(true);
                                downLoad(bookEntity.getBookDownUrl(), bookEntity.getLocalURL());
                                removeListener();
                                LocalApp.getInstance().payDataController.setBookEntity(null);
                                LocalApp.getInstance().payDataController.setPayType(null);
                                readerActivity.finish();
                            } else {
                                bookEntity.setHasBought(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        ReaderController.dismissWaitDialog();
                        ToastUtil.makeText(R.string.err_server_datafiall, Toast.LENGTH_SHORT);
                    }
                });

    }

    /**
     * Does nothing if either path is empty or a task for this URL is already running, so repeated
     * successes do not start a second download.
     */
    private void downLoad(String downUrl, String localurl) {
        if (!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(localurl)) {
            DownloadController.DownloadTask task = LocalApp.getInstance().mDownloadController
                    .getDownloadTask(downUrl);
            if (task == null || task.getStatus() != AsyncTaskWrapper.Status.RUNNING) {
                // A finished trial copy is replaced: its file is deleted and its stored record
                // removed before the bought copy is added, and a database error is only logged.
                if (bookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY
                        && bookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED) {
                    if (new File(bookEntity.getLocalURL()).exists()) {
                        new File(bookEntity.getLocalURL()).delete();
                    }
                    BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager()
                            .queryByBookId(bookEntity.getBookID());
                    if (book != null) {
                        try {
                            LocalApp.getInstance().mBookController.getBookEntityManager()
                                    .remove(book);
                        } catch (SQLException e) {
                            LogUtil.e(TAG, e.toString());
                        }
                    }
                }

                // The book is stored again as bought, owned by the current user and marked
                // unfinished before the download starts, so the record exists while the file is
                // being fetched.
                bookEntity.setBookDownUrl(downUrl);
                bookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                bookEntity.setUserID(UserEntity.getInstance().getUserID());
                bookEntity.setUserpwd(UserEntity.getInstance().getPwd());
                bookEntity.setUsername(UserEntity.getInstance().getUserName());
                bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_UNFINISHED);
                LocalApp.getInstance().mBookController.addBook(bookEntity);
                LocalApp.getInstance().mDownloadController.downloadFileAsync(downUrl, localurl);
            }
        }
    }

}
