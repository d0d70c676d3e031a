/*
 * Stores one entity class in an in-memory list backed by an ORMLite table. The constructor fills
 * entityList from the table on a background thread. Subclasses change entityList and then write
 * each change through the protected add, update and delete helpers, while the query methods read
 * the database directly. Each database call gets its DAO from OrmLiteDatabaseHelper for the stored
 * context.
 */
package com.dralavo.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.dralavo.common.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntityManagerBase<T> {

    private static final String TAG = EntityManagerBase.class.getSimpleName();

    private Context context;
    protected List<T> entityList;
    protected Class entityClazz;

    public EntityManagerBase(Context context, Class clazz) throws SQLException {
        this.context = context;
        this.entityClazz = clazz;
        entityList = new ArrayList<T>();
        // The load runs on a separate thread, so entityList may still be empty just after
        // construction, and a load failure is only logged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    getAllFormDatabase();
                } catch (SQLException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }).start();
    }


    public void saveAllToDatabase() throws SQLException {
        for (T entity : entityList) {
            Dao<T, Integer> dao = OrmLiteDatabaseHelper.getHelper(context)
                    .getDao(entityClazz);
            dao.update(entity);
        }
    }

    public void getAllFormDatabase() throws SQLException {
        List<T> entityLists = OrmLiteDatabaseHelper.getHelper(context)
                .getDao(entityClazz).queryForAll();
        // If the table is empty, the cached list keeps its current contents instead of being
        // cleared.
        if (entityLists != null && entityLists.size() > 0) {
            entityList.clear();
            entityList.addAll(entityLists);
        }
    }

    /**
     * The DAO is chosen from the argument's runtime class, not entityClazz, so these helpers act
     * on whichever table matches the object passed in.
     */
    protected void deleteToDatabase(Object objEntity) throws SQLException {
        Dao<T, Integer> dao = OrmLiteDatabaseHelper.getHelper(context)
                .getDao((Class<T>) objEntity.getClass());
        dao.delete((T) objEntity);
    }

    protected void updateToDatabase(Object objEntity) throws SQLException {
        Dao<T, Integer> dao = OrmLiteDatabaseHelper.getHelper(context)
                .getDao((Class<T>) objEntity.getClass());
        dao.update((T) objEntity);
    }

    protected void addToDatabase(Object objEntity) throws SQLException {
        Dao<T, Integer> dao = OrmLiteDatabaseHelper.getHelper(context)
                .getDao((Class<T>) objEntity.getClass());
        dao.create((T) objEntity);
    }

    /**
     * Each map entry pairs a column name with a value, and a row must equal every entry to match;
     * for example, {bookId: 5} selects rows whose bookId is 5.
     */
    public List queryFormDatabase(HashMap map) throws SQLException {
        return OrmLiteDatabaseHelper.getHelper(context)
                .getDao(entityClazz)
                .queryForFieldValuesArgs(map);
    }

    /**
     * Returns null when the helper throws SQLException; the exception is logged.
     */
    public Dao getDao() {
        Dao dao = null;
        try {
            dao = OrmLiteDatabaseHelper.getHelper(context)
                    .getDao(entityClazz);
        } catch (SQLException ex) {
            LogUtil.e(ex.getMessage());
        }
        return dao;
    }
}
