/*
 * Manages font entities through one shared instance, keeping the inherited cached list and the
 * font table in step on add, remove and update. The existence and id lookups query the table.
 * getByFontName and getAll read only the cached list, which the base constructor fills on a
 * separate thread.
 */
package com.dralavo.db.Manager;

import android.content.Context;

import com.dralavo.db.EntityManagerBase;
import com.dralavo.model.entity.FontEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontEntityManager extends EntityManagerBase {


    private static final String TAG = FontEntityManager.class.getSimpleName();
    private static FontEntityManager instance;

    public FontEntityManager(Context context) throws SQLException {
        super(context, FontEntity.class);
    }

    public static synchronized FontEntityManager getInstance(Context context) throws SQLException {
        if (instance == null) {
            synchronized (FontEntityManager.class) {
                if (instance == null) {
                    instance = new FontEntityManager(context);
                }
            }
        }
        return instance;
    }

    public void add(FontEntity fontEntity) throws SQLException {
        entityList.add(fontEntity);
        addToDatabase(fontEntity);
    }

    public void remove(FontEntity fontEntity) throws SQLException {
        entityList.remove(fontEntity);
        deleteToDatabase(fontEntity);
    }

    public void update(FontEntity fontEntity) throws SQLException {
        if (entityList.contains(fontEntity)) {
            entityList.set(entityList.indexOf(fontEntity), fontEntity);
        }
        updateToDatabase(fontEntity);
    }

    /**
     * Looks in the table for any row whose fontname equals this entity's, so a different entity
     * with the same name counts as existing.
     */
    public boolean isExist(FontEntity fontEntity) throws SQLException {
        HashMap map = new HashMap();
        map.put("fontname", fontEntity.getFontname());
        List<FontEntity> fontEntityList = queryFormDatabase(map);
        if (fontEntityList != null && fontEntityList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Scans the cache, comparing fileName with each fontname. A null fileName throws
     * NullPointerException, and a font that has not loaded yet gives null.
     */
    public FontEntity getByFontName(String fileName) {
        for (Object obj : entityList) {
            FontEntity fontEntity = (FontEntity) obj;
            if (fileName.equals(fontEntity.getFontname())) {
                return fontEntity;
            }
        }
        return null;
    }

    /**
     * Returns the first row whose id column equals fontID, or null if there is none.
     */
    public FontEntity getFontByID(int fontID) throws SQLException {
        HashMap map = new HashMap();
        map.put("id", fontID);
        List<FontEntity> fontEntityList = queryFormDatabase(map);
        if (fontEntityList == null || fontEntityList.size() == 0) {
            return null;
        }
        return fontEntityList.get(0);
    }

    /**
     * Copies and casts each cached object; the returned list is separate from entityList.
     */
    public List<FontEntity> getAll() {
        List<FontEntity> fontEntityList = new ArrayList<FontEntity>();
        for (Object obj : entityList) {
            FontEntity fontEntity = (FontEntity) obj;
            fontEntityList.add(fontEntity);
        }
        return fontEntityList;
    }
}
