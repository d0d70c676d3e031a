/*
 * Lists a single directory for a file browser and, on a background thread, walks a directory tree
 * to find book files. Each match and a final count go to the registered FileScanListener instances
 * on the UI thread. startScanFile sets the root and the mode and then starts the worker thread,
 * whose run method calls the recursive scanFile. Both listing and scanning filter by the same
 * extension list. convertBookEntity turns either kind of entry into a local book record.
 */
package com.dralavo.controller;

import android.app.Activity;

import com.dralavo.common.utils.BookUtils;
import com.dralavo.common.utils.DateUtil;
import com.dralavo.common.utils.FileUtils;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.controller.base.BaseController;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.FileInfoEntity;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FileController extends BaseController {
    /**
     * Accepted extensions, compared case-insensitively by isExtensions, so a file named Book.EPUB
     * matches "epub".
     */
    private String[] mSuffixs = {"epub", "txt", "pdf"};
    private File mRootFile;
    private Thread mFileThread;
    private Activity mActivity;
    private int bookCount;

    /**
     * Minimum size in bytes a file must exceed to be reported by a scan; a 10000-byte file is
     * skipped, a 10001-byte one is kept.
     */
    private static final int RESTRICT = 10000;

    private static final int IMPORT_AUTO = 11;

    /**
     * Written by startScanFile before Thread.start, so the worker thread sees the value.
     */
    private int mCurrentImport;

    public interface FileScanListener extends IBaseListener {
        void update(FileInfoEntity fileInfo);

        void onSuccess(int bookCount);
    }

    /**
     * The worker thread is created here but not started; the activity is kept so listener calls
     * can be posted onto its UI thread.
     */
    public FileController(Activity activity) {
        this.mActivity = activity;
        this.mFileThread = new Thread("File") {
            @Override
            public void run() {
                // Scans only when the mode is IMPORT_AUTO and a root is set; otherwise Thread.run
                // does nothing, because the thread was built without a Runnable.
                switch (mCurrentImport) {
                    case IMPORT_AUTO:
                        if (mRootFile != null) {
                            scanFile(mRootFile);
                        }
                        break;
                }
                super.run();
            }
        };
    }

    /**
     * Every registered listener is cast to FileScanListener, so any other listener type raises
     * ClassCastException here.
     */
    public void notifyUpdate(FileInfoEntity fileInfo) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((FileScanListener) listener).update(fileInfo);
        }

    }

    public void notifySuccess(int bookCount) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            ((FileScanListener) listener).onSuccess(bookCount);
        }
    }

    /**
     * A Thread may be started only once, so each controller can run one scan; results arrive later
     * through the listeners.
     */
    public void startScanFile(String path) {

        mRootFile = new File(path);
        mCurrentImport = IMPORT_AUTO;
        mFileThread.start();

    }

    /**
     * Builds one directory's entries synchronously: supported files are appended, names without a
     * dot are pushed to the front, and other entries are dropped. If listFiles returns null, the
     * list is empty.
     */
    public List<FileInfoEntity> getFileList(String path) {
        File[] files = new File(path).listFiles();
        LinkedList<FileInfoEntity> fileInfoEntityList = new LinkedList<FileInfoEntity>();
        if (files == null) {
            return fileInfoEntityList;
        }
        for (File fs : files) {
            FileInfoEntity fileInfoEntity = new FileInfoEntity();
            fileInfoEntity.fileName = fs.getName();
            fileInfoEntity.fileSize = fs.length();
            fileInfoEntity.lastDate = DateUtil.formatTimeShort(fs.lastModified(), "yyyy-MM-dd hh:mm");
            fileInfoEntity.path = fs.getAbsolutePath();
            fileInfoEntity.type = FileUtils.getFileExtension(fs);
            fileInfoEntity.isFile = fs.isFile();
            String fileType = FileUtils.getFileExtension(fs);
            //没有后缀或者符合可以显示的格式
            if (fs.isFile() && isExtensions(fileType)) {
                fileInfoEntityList.addLast(fileInfoEntity);
            } else {
                if (!fileInfoEntity.fileName.contains(".")) {
                    fileInfoEntityList.addFirst(fileInfoEntity);
                }
                LogUtil.d("fileInfoEntity.fileName=" + fileInfoEntity.fileName
                        + ",file=" + fs.isFile());
            }
        }
        return fileInfoEntityList;
    }

    /**
     * Depth-first walk: each large supported file is posted to the UI thread as a fresh
     * FileInfoEntity, and subdirectories are entered unless their name starts with a dot.
     */
    private void scanFile(File rootFile) {
        File[] files = rootFile.listFiles();
        if (files != null) {
            for (final File file : files) {
                if (file != null) {
                    //文件过滤
                    if (file.isFile() && file.length() > RESTRICT) {
                        String fileType = FileUtils.getFileExtension(file);
                        if (isExtensions(fileType)) {
                            final FileInfoEntity fileInfo = new FileInfoEntity();
                            fileInfo.fileName = file.getName();
                            fileInfo.fileSize = file.length();
                            fileInfo.lastDate = DateUtil.formatTimeShort(file.lastModified(), "yyyy-MM-dd hh:mm");
                            fileInfo.path = file.getAbsolutePath();
                            fileInfo.type = fileType;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyUpdate(fileInfo);
                                }
                            });
                            bookCount++;
                        }
                    } else if (file.isDirectory() && !file.getName().startsWith(".")) {
                        scanFile(file);
                    }
                }
            }

            // Recursive calls also reach this point, so the identity check sends the success
            // report only from the outermost call, once every subdirectory is done.
            if (rootFile == mRootFile) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(bookCount);
                    }
                });
            }
        }
    }

    public boolean isExtensions(String targetValue) {
        boolean result = false;
        for (String suffix : mSuffixs) {
            if (suffix.equalsIgnoreCase(targetValue)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public BookEntity convertBookEntity(FileInfoEntity fileInfoEntity) {
        BookEntity bookEntity = new BookEntity();
        bookEntity.setBookName(FileUtils.getFilePrefix(fileInfoEntity.fileName));
        bookEntity.setFileSize((int)fileInfoEntity.fileSize);
        bookEntity.setBookType(String.valueOf(BookUtils.getBookType(fileInfoEntity.type)));
        bookEntity.setLocalURL(fileInfoEntity.path);
        bookEntity.setBookID(DateUtil.getOutTradeNo());
        bookEntity.setBookSource(BookEntity.SOURCE_TYPE_LOCAL);
        bookEntity.setDowloadIsOK(BookEntity.DOWNLOAD_FINISHED);
        bookEntity.setBuyDate(DateUtil.formatTimeShort(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        return bookEntity;
    }

}
