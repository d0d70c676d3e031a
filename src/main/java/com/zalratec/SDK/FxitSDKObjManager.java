/*
 * Process-wide singleton that loads the native "fsdk" library and sets up the native runtime. It
 * unlocks the runtime and obtains the EPUB and TXT module handles. Reader objects call getInstance
 * before using native calls. releaseResourse exits both modules and drops the instance, so the
 * next getInstance runs the full setup again.
 */
package com.zalratec.SDK;

import android.util.Log;

import com.zaltero.general.EpubNative;
import com.zaltero.general.ObjectRef;
import com.zaltero.general.RtNative;
import com.zaltero.general.TxtNative;

public class FxitSDKObjManager
{
    private static FxitSDKObjManager mFxitObjManager;
    private static String sn = "YOUR_ZALTERO_SN";
    private static String password = "YOUR_ZALTERO_KEY";
    private ObjectRef epubModule = null;
    private ObjectRef txtModule = null;

    static { //装载JNI库
        System.loadLibrary("fsdk");
    }

    /**
     * 初始化SDK
     */
    private FxitSDKObjManager()
    {
        RtNative.initLibrary();

        // 60 * 1024 * 1024 = 62,914,560 bytes handed to the native fixed-size memory manager.
        int initialMemory = 60 * 1024 * 1024;
        int mode = 0;
        int error = RtNative.initFixedMemoryManager(initialMemory, mode);
        RtNative.unlockLibrary(sn.getBytes(), password.getBytes());
        // When memory setup fails, the library is torn down and both module refs stay null, so
        // releaseResourse later skips them.
        if (error != 0)
        {
            RtNative.destroyLibrary();
            Log.e("ReaderFxitEpubSDK", "初始化SDK内存失败");
        } else
        {
            epubModule = new ObjectRef();
            txtModule = new ObjectRef();
            EpubNative.getModule(epubModule);
            TxtNative.getModule(txtModule);
        }
    }

    public static FxitSDKObjManager getInstance()
    {
        if (mFxitObjManager == null)
        {
            // The null check is repeated inside the lock, so two threads racing past the first
            // check build only one instance.
            synchronized (FxitSDKObjManager.class)
            {
                if (mFxitObjManager == null)
                {
                    mFxitObjManager = new FxitSDKObjManager();
                }
            }
        }

        return mFxitObjManager;
    }

    public void releaseResourse()
    {
        try {
            if (epubModule != null)
            {
                EpubNative.exitModule(epubModule);
                epubModule = null;
            }
            if (txtModule != null)
            {
                TxtNative.exitModule(txtModule);
                txtModule = null;
            }
            // Clearing the static field means a later getInstance makes a new manager and runs
            // native setup again.
            mFxitObjManager = null;
        }catch(Exception e){
            Log.e("",""+e.toString());
        }
    }

}
