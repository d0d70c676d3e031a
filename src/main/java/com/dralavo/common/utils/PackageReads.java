/*
 * A FileObserver that watches one directory and reports book files to a Handler. For a name ending
 * in .epub, .txt or .pdf, a CREATE event sends message 2000 and a DELETE event sends message 1000;
 * each carries the full path built from the watched directory and the relative name. Only the
 * two-argument constructor stores the directory, so an instance made with the one-argument
 * constructor posts nothing. As with any FileObserver, events arrive only after startWatching()
 * and on a background thread, and sending them through the Handler moves the work onto its looper.
 */
package com.dralavo.common.utils;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

/**
 * 监测文件夹内变化，有符合类型的图书文件新增或删除时通知Handler
 *
 */
public  class PackageReads extends FileObserver{

        private String filepath=null;


        public PackageReads(String path) {
                super(path);
        }

        private Handler loginHandler;
        public PackageReads(String path,Handler handler)
        {
                super(path);
                this.loginHandler=handler;
                filepath=path;
        }
        public Handler getLoginHandler() {
                return loginHandler;
        }

        public void setLoginHandler(Handler loginHandler) {
                this.loginHandler = loginHandler;
        }
        /**
         * fname can be null for some FileObserver events, so it is checked before the suffix test.
         */
        @Override
        public void onEvent(int event, String fname) {
                                //event类型是int，fname是相对监视目录的文件名字
                if(fname!=null&&isRightType(fname))
                {

                if(filepath!=null)
                        {

                                switch (event) {

                        //新建文件
                        case FileObserver.CREATE:
                                        if(fname!=null){
                                                String mpath=filepath+"/"+fname;
                                                LogUtil.d("mapth="+mpath);
                                                Message msg = loginHandler.obtainMessage();
                                                msg.obj=mpath;
                                                msg.what=2000;
                                                loginHandler.sendMessage(msg);
                                        }
                                break;
                        //删除文件
                        case FileObserver.DELETE:
                                loginHandler.sendMessage(loginHandler.obtainMessage(1000, filepath+"/"+fname));
                                break;

                        default:
                                break;
                        }
                        }
                }

        }
        //判断处理的类型(包括epub,txt,pdf)
        private boolean isRightType(String filename)
        {
                boolean isBookFile=false;
                // The suffix test is case-sensitive: book.pdf passes, Book.PDF does not.
                if(filename.endsWith(".epub")||filename.endsWith(".txt")||
                   filename.endsWith(".pdf"))
                {
                        isBookFile=true;
                }

                return isBookFile;
        }

}
