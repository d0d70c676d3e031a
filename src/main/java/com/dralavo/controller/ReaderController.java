/*
 * Singleton bridge between the app's book records and the reader screen. openBook loads the stored
 * record, turns its saved schedule and label into the shared ReaderProgress, and launches
 * ReaderActivity with this object as its event listener. The reader then reports back through the
 * listener methods: onRegesterActivity records the activity as mContext and fires the optional
 * callback, and onReaderProgressChanged writes that same ReaderProgress back into the record as
 * schedule and label. getDrmInfo stores a record's cipher and password, which openBook later hands
 * to the reader for bought books. onBuyTryBook turns a trial into a purchase for the book
 * remembered by the last openBook call, and one static wait dialog is shared by its network steps.
 */
package com.dralavo.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.JoyReading.R;
import com.zalratec.Contant.Contant;
import com.zalratec.Entity.ReaderProgress;
import com.zalratec.Helper.ReaderFactory;
import com.zalratec.SDK.drm.BaseFoac;
import com.zalratec.UI.Listener.FontChangedCallback;
import com.zalratec.UI.Listener.IReaderEventListener;
import com.zalratec.UI.ReaderActivity;
import com.zalratec.UI.ReaderInitBookInfo;
import com.dralavo.LocalApp;
import com.dralavo.common.utils.DateUtil;
import com.dralavo.common.utils.DialogHelper;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.common.utils.MathUtils;
import com.dralavo.common.utils.NetWorkUtil;
import com.dralavo.common.utils.SharedPreferenceUtils;
import com.dralavo.common.utils.ToastUtil;
import com.dralavo.controller.Pay.PayHelper;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.UserEntity;
import com.dralavo.model.httpmsg.BookDetail;
import com.dralavo.model.httpmsg.PayType;
import com.dralavo.ui.base.activity.CommonActivity;
import com.dralavo.ui.reader.FontDownLoadActivity;

import java.io.File;
import java.sql.SQLException;

public class ReaderController implements IReaderEventListener
{
    public final static String TAG = ReaderController.class.getSimpleName() ;
    /**
     * Static, so one dialog is tracked across every activity; showWaitDialog replaces it and
     * dismissWaitDialog hides it.
     */
    private static Dialog   mWaitDialog ;
    /**
     * Eagerly created single instance; all reader state below lives in it.
     */
    private static ReaderController mInstancePtr = new ReaderController() ;
    /**
     * One progress object is reused for every book. openBook overwrites it from the record and
     * hands the same reference to the reader, and onReaderProgressChanged reads it back, so values
     * carry over between books unless openBook resets them.
     */
    private ReaderProgress mReaderProgress = new ReaderProgress() ;
    /**
     * Record of the book last opened through openBook. It is null until then, which makes
     * onReaderProgressChanged return early.
     */
    private BookEntity mBookEntity ;
    /**
     * Set only in onRegesterActivity, so it is null before the first reader activity registers.
     */
    private Context mContext ;
    /**
     * Optional; invoked with each newly registered reader activity.
     */
    private ReaderCallback mCallBack ;
    
    private ReaderController()
    {
        // Clears section, page and position, and sets progress to zero.
        mReaderProgress.setReaderProgress(0, 0, null, 0) ;
    }
    
    public static ReaderController getInstance()
    {
        return mInstancePtr;
    }
    
    public Context getReadContext()
    {
        return mContext ;
    }
    
    public void setCallBack(ReaderCallback readerCallback)
    {
        mCallBack = readerCallback ;
    }

    /**
     * <获取drm信息>
     * @param entity
     * @return 是否成功获取密钥
     */
    public synchronized boolean getDrmInfo(BookEntity entity)
    {
        // Synchronized on the singleton, so two callers never build and query DRM objects at once.
        // Returns false when no DRM object exists for the file type, when drm() fails, or when it
        // yields no key for a nonzero cipher. Otherwise the cipher and key are copied onto the
        // entity and saved.
        LogUtil.e("DrmInfo", entity.toString());
        boolean iRet = false;
        BaseFoac drm_foac = null ;
        String  filePath =  entity.getLocalURL();
        LogUtil.d("filePath=" + entity.getLocalURL());
        // The document type comes from the local file name, and the DRM object is built from the
        // path plus the user ID, name and password stored on the entity.
        Contant.BookType docType = ReaderFactory.getDocTypeByName(entity.getLocalURL()) ;
        drm_foac = ReaderFactory.createDrmObject(docType,
                filePath, entity.getUserID(),entity.getUsername() ,entity.getUserpwd()) ;
        
        if (drm_foac != null)
        {
            if (drm_foac.drm())
            {
                int cipher = drm_foac.getCipher();
                String key = drm_foac.getKey();
                // A DRM-free book passes without an envelope: no key, cipher 0, opened without a password
                if (null != key || 0 == cipher)
                {
                    entity.setCipher(cipher);
                    entity.setPassword(key);
                    Log.i("reader", "cipher=" + cipher);
                    iRet = true;
                    try
                    {
                        // A database failure is only logged; the method still returns true, and
                        // the entity in memory keeps the new cipher and key.
                        LocalApp.getInstance().mBookController.getBookEntityManager().update(entity);
                    }
                    catch (SQLException e)
                    {
                        LogUtil.e(e.getMessage());
                    }
                }

            }
            else
            {
                LogUtil.d("false") ;
            }
        }
        return iRet;
    }
    
    public void openBookTest(Context context)
    {
        ReaderInitBookInfo readInfo = new ReaderInitBookInfo() ;
        readInfo.mBookid = 914739634 ;
        readInfo.mLocalFilePath = "/sdcard/tmp/与镜中人交谈.epub" ;
        readInfo.bookResource = Contant.BookResource.LOCAL ;
        readInfo.mPassword = null ;
        readInfo.mCipher = 0 ;
        readInfo.mIReaderEventListener = this ;
        readInfo.mReaderProgress = mReaderProgress ;
        ReaderActivity.openBook(context,readInfo) ;
    }
    
    /**
     * <根据书籍打开书籍>
     * @param context
     * @param entity
     */
    public void openBook(Context context,BookEntity entity)
    {
        // Everything below uses the stored record, not the passed entity, which only supplies the
        // book ID; a record for that ID is expected to exist.
        BookEntity dbEntity = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(entity.getBookID()) ;
        // When the readsetting preference is "open", the ID is kept under "bookid"; with the
        // default "close", nothing is stored.
        String readsetting = SharedPreferenceUtils.getPrefString(context, "readsetting", "close") ;
        if ("open".equals(readsetting))
        {
            SharedPreferenceUtils.setPrefInt(context, "bookid", dbEntity.getBookID()) ;
        }
        // Remembered for the later reader callbacks and for onBuyTryBook.
        mBookEntity = dbEntity ;
        
        ReaderInitBookInfo readInfo = new ReaderInitBookInfo() ;
        readInfo.mLocalFilePath = dbEntity.getLocalURL() ;
        readInfo.mBookid = dbEntity.getBookID() ;
        // A source other than the three handled here leaves bookResource unset by this method.
        if (dbEntity.getBookSource() == BookEntity.SOURCE_TYPE_ALREADY_BUY)
        {
            readInfo.bookResource = Contant.BookResource.NORMAL ;
            // Bought books hold the password that getDrmInfo set; a DRM-free bought book has
            // none and opens without one.
            readInfo.mPassword = dbEntity.getPassword() == null ? null : dbEntity.getPassword().getBytes() ;
            readInfo.mCipher = dbEntity.getCipher() ;
        }
        else if (dbEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY)
        {
            
            // Trial and local books get no password or cipher from the record.
            readInfo.bookResource = Contant.BookResource.TRY ;
        }
        else if (dbEntity.getBookSource() == BookEntity.SOURCE_TYPE_LOCAL)
        {
            readInfo.bookResource = Contant.BookResource.LOCAL ;
        }
        
        // The isNumeric check still lets through values that overflow an int, so the catch resets
        // progress to 0 for them. An empty or non-numeric schedule also resets progress to 0.
        if (!TextUtils.isEmpty(dbEntity.getReadScheduleToPre()) 
                && MathUtils.isNumeric(dbEntity.getReadScheduleToPre()))
        {
            try
            {
                // For example, a stored schedule of "42" gives progress 42.
                mReaderProgress.mProgress = Integer.valueOf(dbEntity.getReadScheduleToPre()) ;
            }
            catch (NumberFormatException e)
            {
                LogUtil.e(TAG, e.toString()) ;
                mReaderProgress.mProgress = 0 ;
            }
        }
        else
        {
            mReaderProgress.mProgress = 0 ;
        }
        
        // The label holds the saved position in the format onReaderProgressChanged writes:
        // "section,page" for PDFs, and Base64 of the position bytes otherwise.
        String lable = dbEntity.getLable() ;
        if (!TextUtils.isEmpty(lable))
        {
            if (mBookEntity.getLocalURL().endsWith("pdf"))
            {
                // Only the text after the first comma is used as the page, and the section is
                // reset to 0, so a label "3,12" gives page 12 in section 0. Without a comma
                // indexOf returns -1 and the whole label is parsed, and non-integer text throws
                // NumberFormatException. A negative page keeps the previous values.
                int firsrindext = lable.indexOf(",") ;
                int curPage = Integer.parseInt(lable.substring(firsrindext + 1));
                if (curPage >= 0)
                {
                    mReaderProgress.mSectionPage = curPage;
                    mReaderProgress.mSectionIndex = 0 ;
                }
            }
            else
            {
                // Base64.DEFAULT matches the flag used when encoding in onReaderProgressChanged.
                byte[] bytes = Base64.decode(lable, Base64.DEFAULT) ;
                if (bytes != null)
                {
                   mReaderProgress.mPos = bytes ;
                }
            }
        }
        else
        {
            // A blank label clears any position (and PDF section and page) left over from the
            // previously opened book.
            mReaderProgress.setReaderProgress(0, 0, null, mReaderProgress.mProgress) ;
        }
        
        readInfo.mIReaderEventListener = this ;
        readInfo.mReaderProgress = mReaderProgress ;
        // The open time is written back as the record's last date; a database error is only
        // logged, and the book still opens.
        dbEntity.setLastDate(DateUtil.formatTimeShort(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        try
        {
            LocalApp.getInstance().mBookController.getBookEntityManager().update(dbEntity);
        }
        catch (SQLException e)
        {
            LogUtil.e(e.getMessage()) ;
        }
        LocalApp.getInstance().mIsOpen = true;
        ReaderActivity.openBook(context,readInfo) ;
    }

    @Override
    public void onRegesterActivity(ReaderActivity readerActivity)
    {
        // The reader activity becomes mContext, returned by getReadContext, and is passed to the
        // callback if one is set.
        mContext = readerActivity ;
        if (mCallBack != null)
        {
            mCallBack.callBack(readerActivity) ;
        }
    }
    

    @Override
    public void onLoadToStart(ReaderActivity readerActivity)
    {
        // Both edge-of-book notices go through onShowTaoast.
        onShowTaoast(readerActivity,"当前第一页") ;
    }

    @Override
    public void onLoadToEnd(ReaderActivity readerActivity)
    {
        onShowTaoast(readerActivity, "当前最后一页") ;
    }

    @Override
    public void onShowOrCloseToolBar(ReaderActivity readerActivity)
    {
        
    }

    @Override
    public void onFontSetting(ReaderActivity readerActivity, FontChangedCallback callback)
    {
        // The reader's callback is passed on unchanged to the font download screen.
        FontDownLoadActivity.openFontDownLoadActivity(readerActivity,callback) ;
    }

    /**
     * <购买数据>
     * @param activity
     */
    @Override
    public void onBuyTryBook(final ReaderActivity activity)
    {
        // Both preconditions stop before any dialog is shown: no network gives a toast, and a
        // logged-out user is sent to CommonActivity with the "login" extra.
        if (!NetWorkUtil.isConnectingToInternet(activity))
        {
            ToastUtil.makeText(R.string.err_network_unreachable, 1 * 1000) ;
            return;
        }

        if (!UserEntity.getInstance().getLoginstate())
        {
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra("login", "login");
            activity.startActivity(intent);
            return;
        }

        showWaitDialog(activity.getString(R.string.data_loading),activity) ;
        // The detail request is keyed by the book and product IDs of mBookEntity, so openBook must
        // have run first.
        SendActionHelper.getInstance().getBookDetailIos(activity, mBookEntity.getBookID() + "",
                mBookEntity.getProductID() + "", new NetCallback()
                {
                    @Override
                    public void onSuccess(Object obj)
                    {
                        BookDetail mBookDetail = (BookDetail) obj;
                        if (!mBookDetail.hasBought)
                        {
                            // Not yet bought: the reader activity and book are placed in the app's
                            // wrapper, which is then added as a listener on the three purchase
                            // controllers.
                            LocalApp.getInstance().mReaderActivityWrapper.setReaderActivity(activity);
                            LocalApp.getInstance().mReaderActivityWrapper.setBookEntity(mBookEntity);
                            LocalApp.getInstance().buyBookWithReadpointController.addListener(LocalApp
                                    .getInstance().mReaderActivityWrapper); // 购买的界面响应
                            LocalApp.getInstance().addReadPointController.addListener(LocalApp.getInstance().mReaderActivityWrapper);
                            LocalApp.getInstance().submitOrder4AndroidController.addListener(LocalApp
                                    .getInstance().mReaderActivityWrapper); // 购买的界面响应

                            // Only a priced book not marked bought locally goes on to fetch pay
                            // types. The wait dialog shown above is then replaced by the one
                            // getPayTypeAndBuy shows.
                            if (mBookEntity.getPrice() > 0 && !mBookEntity.getHasBought())
                            {
                                getPayTypeAndBuy(activity);
                            }
                        }
                        else
                        {
                            // The server reports the book as already bought, so the trial copy is
                            // dropped and the book is re-added as a bought book.
                            dismissWaitDialog() ;
                            ToastUtil.makeText(
                                    activity.getString(R.string.areadly_buy), Toast.LENGTH_SHORT);
                            // 删除本地试读文件
                            if (mBookEntity.getBookSource() == BookEntity.SOURCE_TYPE_TRY && 
                                    mBookEntity.getDowloadIsOK() == BookEntity.DOWNLOAD_FINISHED)
                            {
                                // The trial file and its database row are removed only for a
                                // finished trial download; a failed row removal is only logged.
                                if (new File(mBookEntity.getLocalURL()).exists())
                                {
                                    new File(mBookEntity.getLocalURL()).delete();
                                }
                                BookEntity book = LocalApp.getInstance().mBookController.getBookEntityManager().queryByBookId(mBookEntity.getBookID()) ;
                                if (book != null)
                                {
                                    try
                                    {
                                        LocalApp.getInstance().mBookController.getBookEntityManager().remove(book);
                                    }
                                    catch (SQLException e)
                                    {
                                       LogUtil.e(TAG, e.toString());
                                    }
                                }
                            }
                            // 将试读变成正式阅读
                            mBookEntity.setBookSource(BookEntity.SOURCE_TYPE_ALREADY_BUY);
                            // The record now carries the current user's ID, password and name,
                            // which getDrmInfo uses to build the DRM object, plus the server's
                            // download URL.
                            mBookEntity.setUserID(UserEntity.getInstance().getUserID());
                            mBookEntity.setUserpwd(UserEntity.getInstance().getPwd());
                            mBookEntity.setUsername(UserEntity.getInstance().getUserName());
                            mBookEntity.setBookDownUrl(mBookDetail.bookDownUrl);
                            LocalApp.getInstance().mBookController.addBook(mBookEntity);
                            // The full book is downloaded to the same local path the trial used,
                            // and the reader is closed.
                            LocalApp.getInstance().mDownloadController.downloadFileAsync(mBookEntity.getBookDownUrl(), mBookEntity.getLocalURL());
                            activity.finish() ;
                        }
                    }

                    @Override
                    public void onFail(String errInfo)
                    {
                        // A failed request only hides the wait dialog, with no message.
                        dismissWaitDialog() ;
                    }

                });
    }
    
    @Override
    public void onReaderProgressChanged(final ReaderActivity readerActivity, int iProgress)
    {
        // Ignored until openBook has set mBookEntity.
        if (mBookEntity == null)
        {
            return ;
        }
        // Values come from the shared mReaderProgress handed to the reader in openBook; iProgress
        // is not used.
        mBookEntity.setReadScheduleToPre(String.valueOf(mReaderProgress.mProgress)) ;
        if (mBookEntity.getLocalURL().endsWith("pdf"))
        {
            // A PDF position is saved as "section,page", for example section 0, page 12 becomes
            // "0,12", which openBook parses back.
            mBookEntity.setLable(mReaderProgress.mSectionIndex + "," + mReaderProgress.mSectionPage) ;
        }
        else
        {
            // Without position bytes, the previous label is kept.
            if (mReaderProgress.mPos != null)
            {
                mBookEntity.setLable(Base64.encodeToString(mReaderProgress.mPos, Base64.DEFAULT)) ;
            }
        }
        
        try
        {
            // The Runnable is invoked directly with run(), so the update and notification happen
            // on the calling thread before this method returns.
            new Runnable()
            {
                
                @Override
                public void run()
                {
                    try 
                    {
                        LocalApp.getInstance().mBookController.getBookEntityManager().update(mBookEntity) ;
                        // The book controller is notified only after the update succeeds.
                        LocalApp.getInstance().mBookController.notifyProgressChange(mBookEntity) ;
                    }
                    catch (SQLException e)
                    {
                        LogUtil.e(e.getMessage()) ;
                    }
                }
            }.run() ;
        }
        catch (Exception e)
        {
            LogUtil.e(e.getMessage()) ;
        }
    }

    @Override
    public void onShowTaoast(ReaderActivity readerActivity, String info)
    {
        ToastUtil.makeText(info, 200) ;
    }
    
    private void getPayTypeAndBuy(final Activity activity)
    {
        // Does nothing for a logged-out user; onBuyTryBook checks login before calling.
        if (UserEntity.getInstance().getLoginstate())
        {
            showWaitDialog(activity.getString(R.string.data_loading),activity) ;
            SendActionHelper.getInstance().getPayType(activity, mBookEntity.getBookID() + "",
                    mBookEntity.getProductID() + "", "", "", new NetCallback()
                    {

                        @Override
                        public void onSuccess(Object obj)
                        {
                            dismissWaitDialog() ;
                            PayType mPayType = (PayType) obj;
                            // Payment starts only when the server answers "T" and the activity is
                            // a FragmentActivity, since the fragment manager is taken from it. The
                            // pay type is stored in payDataController first.
                            if (mPayType.isSuccess.equals("T") && activity instanceof FragmentActivity)
                            {
                                LocalApp.getInstance().payDataController.setPayType(mPayType);
                                PayHelper.payLogic(activity,mBookEntity, mPayType,
                                        "0", null, ((FragmentActivity)activity).getSupportFragmentManager(),true);
                            }
                            else
                            {
                                ToastUtil.makeText(
                                        activity.getString(R.string.err_buy_fail), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFail(String errInfo)
                        {
                            dismissWaitDialog() ;
                            // On failure, the error text from the network layer is shown as is.
                            ToastUtil.makeText(errInfo, Toast.LENGTH_SHORT);
                        }
                    });
        }

    }

    /**
     * Called from onRegesterActivity with the reader activity as the context.
     */
    public interface ReaderCallback
    {
        public void callBack(Context context) ;
    }

    public static void showWaitDialog( String msg, Activity activity)
    {
        // Any tracked dialog is dismissed first, so only the newest one stays referenced.
        if (mWaitDialog != null)
        {
            mWaitDialog.dismiss();
        }
        mWaitDialog = DialogHelper.getWaitDialog(activity, msg);
        mWaitDialog.show();
    }

    public static void dismissWaitDialog()
    {
        // Does nothing when no dialog exists or it is already hidden; the reference is kept.
        if (mWaitDialog != null && mWaitDialog.isShowing())
        {
            mWaitDialog.dismiss();
        }
    }

}
