/*
 * Opens plain-text files as a document that the native layout engine paginates, and takes
 * everything it doesn't override from ReaderSDKFixtEpub. open sets document, and setDocParams then
 * sets the font, font size, color and the screen size used for layout. Text files have no table of
 * contents, so the section title is always the file name.
 */
package com.zalratec.SDK;

import android.graphics.Color;
import android.graphics.Rect;

import com.zaltero.general.DpNative;
import com.zaltero.general.TxtNative;
import com.zalratec.Contant.Contant;
import com.zalratec.Entity.DirInfoEntity;

import java.util.List;

public class ReaderSDKFixtTxt extends ReaderSDKFixtEpub {
    private final static String TAG = "ReaderSDKFixtTxt";

    public ReaderSDKFixtTxt(String bookmarkFileName) {
        super(bookmarkFileName);
    }

    @Override
    public Contant.BookType getDocType() {
        return Contant.BookType.TXT;
    }

    @Override
    public synchronized void setDocParams(String strFontFilePath, int fontSize, String fontColor, Rect screenRect) {
        // Any font from an earlier call is closed before the new one is opened, so only one font
        // handle stays open across repeated calls.
        if(font!=null)
        {
            DpNative.closeFont(font);
            font=null;
        }
        font= DpNative.openFontFromPath(strFontFilePath);
        // The page area comes from the screen rect width and height. fontColor goes through
        // Color.parseColor, which throws on an unknown color string.
        TxtNative.setDocLayoutParams(document,font,fontSize,screenRect.width(),screenRect.height(),16,0x1,Color.parseColor(fontColor),true);
    }

    @Override
    public synchronized boolean open(String fileName, byte[] password, int cipher) {
        int startindex=fileName.lastIndexOf("/");
        int endindex=fileName.lastIndexOf(".");
        // Gets docFileName the same way as the PDF reader, from the text between the last '/' and
        // the last '.'.
        if(startindex!=-1&&endindex!=-1)
        {
            docFileName=fileName.substring(startindex+1,endindex);
        }
        // A null document means loading failed. password and cipher are ignored.
        document=TxtNative.loadFileDoc(fileName,1048576,936);
        if(document==null)
            return false;
        return true;
    }

    @Override
    public void setCssStyles(String css) {

    }

    /**
     * Callers must handle null here, because text files expose no table of contents.
     */
    @Override
    public List<DirInfoEntity> getDocDirInfo() {
        return null;
    }

    @Override
    public String getSctionTitleBySectionindex(int sectionindex) {
        return docFileName;
    }
}
