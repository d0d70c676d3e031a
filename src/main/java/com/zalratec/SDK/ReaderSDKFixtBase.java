/*
 * Shared base for the reader SDK classes. It holds native handles for the document, package,
 * security, font and action that subclasses fill in while opening a book. Building one makes sure
 * the native SDK singleton exists. It also creates empty section and bookmark managers. release
 * frees the handles and nulls each one, so a second call skips what was already freed.
 */
package com.zalratec.SDK;

import android.graphics.Matrix;
import android.util.Log;

import com.zaltero.general.DpNative;
import com.zaltero.general.EpubNative;
import com.zaltero.general.ObjectRef;
import com.zalratec.Entity.BookMarkEntityManager;
import com.zalratec.Entity.DirInfoEntity;
import com.zalratec.Entity.SectionInfoEntityManager;

import java.util.List;

public abstract class ReaderSDKFixtBase extends ReaderSDKBase
{
    private static final String TAG = "ReaderSDKFixtBase";
    /**
     * These refs start null except document, and release frees only the ones that are not null.
     */
    protected ObjectRef action = null;
    protected ObjectRef stdPackage = null;
    protected ObjectRef stdSecurity = null;
    protected ObjectRef document = null;
    protected ObjectRef font = null;
    protected Matrix matrix = null;
    protected String docFileName = "";
    /**
     * 文档章节信息列表
     */
    protected SectionInfoEntityManager mSectionInfoEntityMannager = null;
    /**
     * 书签信息列表
     */
    protected BookMarkEntityManager mBookMarkEntityMannager = null;

    // 目录
    protected List<DirInfoEntity> mDirInfoEntityList = null;

    public ReaderSDKFixtBase(String bookmarkFileName)
    {
        // 确保SDK单例已初始化
        FxitSDKObjManager.getInstance();
        matrix = new Matrix();
        document = new ObjectRef();

        mSectionInfoEntityMannager = new SectionInfoEntityManager();
        // The bookmark manager gets this object while subclass fields are still unset, so it must
        // not call subclass methods from its constructor.
        mBookMarkEntityMannager = new BookMarkEntityManager(this, bookmarkFileName);
    }

    // 释放资源
    @Override
    public void release()
    {
        try{
            Log.e(TAG, "release Fixt Objcts!");
            // The managers are emptied but kept, so the getters never return null after release.
            mSectionInfoEntityMannager.clear();
            mBookMarkEntityMannager.clear();

            if (mDirInfoEntityList != null) {
                mDirInfoEntityList.clear();
                mDirInfoEntityList = null;
            }

                if (action != null) {
                    DpNative.releaseAction(action);
                    action = null;
                }

            if (font != null) {
                DpNative.closeFont(font);
                font = null;
            }

                if (stdSecurity != null) {
                    EpubNative.releaseSecurity(stdSecurity);
                    stdSecurity = null;
                }

            if (stdPackage != null) {
                // The package is unloaded before its handle is released.
                EpubNative.unloadEpubPackage(stdPackage);
                EpubNative.releasePackage(stdPackage);
                stdPackage = null;
            }

            if (document != null)
            {
                EpubNative.closeDoc(document);
                document = null;
            }

        }catch(Exception e){
            Log.e("",e.toString());
        }
    }

    @Override
    public SectionInfoEntityManager getSectionInfoEntityMannager()
    {
        return mSectionInfoEntityMannager;
    }

    @Override
    public BookMarkEntityManager getBookMarkEntityMannager()
    {
        return mBookMarkEntityMannager;
    }
}
