/*
 * Fetches the font catalogue from the server and wraps local font storage. sendGetFontListAction
 * sends the request, and the callback converts each returned font. Listeners then hear of success,
 * of an error message from the server, or of a network failure. The storage methods pass calls on
 * to FontEntityManager; they log and swallow SQLException and return null or false when a call
 * fails.
 */
package com.dralavo.controller;

import android.content.Context;
import android.util.Log;

import com.dralavo.controller.base.BaseController;
import com.dralavo.db.Manager.FontEntityManager;
import com.dralavo.http.SendActionHelper;
import com.dralavo.http.core.NetCallback;
import com.dralavo.model.entity.FontEntity;
import com.dralavo.model.httpmsg.FontList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontController extends BaseController {

    private static final String TAG = FontController.class.getSimpleName();
    /**
     * Obtained once in the constructor; a SQLException at that point is only logged.
     */
    private FontEntityManager fontManager;

    public interface FontListener extends IBaseListener {

        public void onGetFontSuccess(List<FontEntity> fontList);

        public void onGetFonFailed(String errInfo);

        public void onGetFonInfoError(String errInfo);

    }

    public FontController(Context mContext){
        try {
            fontManager = FontEntityManager.getInstance(mContext);
        } catch (SQLException e1) {
            Log.e(TAG, e1.toString());
        }
    }

    private NetCallback netCallBack = new NetCallback() {

        @Override
        public void onSuccess(Object obj) {
            FontList fontList = (FontList) obj;
            // Only "T" counts as success; any other value sends the server's resultMessage to
            // onGetFonInfoError instead of the failure callback.
            if (fontList.isSuccess.equals("T")) {
                List<FontEntity> fontEntities=new ArrayList<FontEntity>();
                // A missing font array gives an empty list rather than an error, and conversions
                // that return null are left out, so the list can be shorter than the server's.
                if(fontList.fonts!=null){
                    for(int i=0;i<fontList.fonts.size();i++){
                        FontEntity f= fontList.fonts.get(i).convertFontToFontEntity();
                        if(f!=null) {
                            fontEntities.add(f);
                        }
                    }
                }
                notifySuccess(fontEntities);
            } else {
                notifyFontInfoError(fontList.resultMessage);
            }

        }

        @Override
        public void onFail(String result) {
            // Network failures carry a String, which onFailed below casts before handing it to
            // each listener.
            notifyFailed(result);
        }
    };

    public void sendGetFontListAction(Context context) {
        SendActionHelper.getInstance().getFontList(context, netCallBack);
    }

    /**
     * Calls onGetFonInfoError on every registered listener; each one must be a FontListener.
     */
    private void notifyFontInfoError(String errInfo) {
        Iterator<IBaseListener> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            IBaseListener listener = iterator.next();
            onFontInfoError(errInfo, listener);
        }
    }

    private void onFontInfoError(String errInfo, IBaseListener listener) {
        ((FontListener) listener).onGetFonInfoError(errInfo);
    }

    @Override
    protected void onSuccess(Object obj, IBaseListener listener) {
        ((FontListener) listener).onGetFontSuccess((List<FontEntity>)obj);
    }

    @Override
    protected void onFailed(Object obj, IBaseListener listener) {
        ((FontListener) listener).onGetFonFailed((String)obj);
    }

    /**
     * Returns null if the lookup throws.
     */
    public FontEntity getFontByID(int id) {
        FontEntity mfont =null;
        try {
            mfont= fontManager.getFontByID(id);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
        return  mfont;
    }

    public void update(FontEntity fontEntity){
        try {
            fontManager.update(fontEntity);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void add(FontEntity fontEntity){
        try {
            fontManager.add(fontEntity);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * A lookup that throws gives false, the same result as a font that is absent.
     */
    public boolean isExist(FontEntity fontEntity){
        boolean isExist=false;
        try {
            isExist=fontManager.isExist(fontEntity);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
        return isExist;
    }
    /**
     * Returns null, not an empty list, when the query throws.
     */
    public ArrayList<FontEntity> getAllFont(){
        ArrayList<FontEntity>fonts=null;
        try {
            fonts=(ArrayList<FontEntity>)fontManager.getDao().queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }

       return fonts;
    }
}
