/*
 * Manages book rows through one shared instance. add, remove(BookEntity) and update change both
 * the in-memory list and the table. The localURL removals, the lookups and the searches query the
 * table directly. remove(List) and getSortAll replace the cached list with a fresh query result,
 * so later getAll calls show that deletion or ordering.
 */
package com.dralavo.db.Manager;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.dralavo.common.utils.LogUtil;
import com.dralavo.db.EntityManagerBase;
import com.dralavo.model.entity.BookEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookEntityManager extends EntityManagerBase {

    private static final String TAG = BookEntityManager.class.getSimpleName();

    private static BookEntityManager instance;

    public BookEntityManager(Context context) throws SQLException {
        super(context, BookEntity.class);
    }

    /**
     * The context from the first call is kept for the life of the instance, and later calls ignore
     * their argument.
     */
    public synchronized static BookEntityManager getInstance(Context context) throws SQLException {
        if (instance == null) {
            synchronized (BookEntityManager.class) {
                if (instance == null) {
                    instance = new BookEntityManager(context);
                }
            }
        }
        return instance;
    }

    public void add(BookEntity bookEntity) throws SQLException {
        // The list is changed before the insert, so if addToDatabase throws, the entity stays in
        // the list without a matching row.
        entityList.add(bookEntity);
        addToDatabase(bookEntity);
    }

    public void remove(BookEntity bookEntity) throws SQLException {
        entityList.remove(bookEntity);
        deleteToDatabase(bookEntity);
    }

    /**
     * Deletes every row whose localURL column equals the argument and leaves the cached list
     * unchanged.
     */
    public void remove(String localURL) throws SQLException {
        HashMap map = new HashMap();
        map.put("localURL", localURL);
        Dao dao = getDao();
        dao.delete(dao.queryForFieldValuesArgs(map));
    }


    public void update(BookEntity bookEntity) throws SQLException {
        // The lookup uses equals. An entity that is not in the list is still written to the table.
        if (entityList.contains(bookEntity)) {
            entityList.set(entityList.indexOf(bookEntity), bookEntity);
        }
        updateToDatabase(bookEntity);
    }

    public void remove(List<Number> book) throws SQLException {
        getDao().deleteIds(book);
        // Reloading the whole table brings the cache back in line with the deleted ids.
        entityList = getDao().queryForAll();
    }

    /**
     * Returns the first row with this bookId, or null when nothing matches or the query fails.
     */
    public BookEntity queryByBookId(int value) {
        HashMap map = new HashMap();
        map.put("bookId", value);
        try {
            List<BookEntity> entities = queryFormDatabase(map);
            if (entities != null && entities.size() != 0) {
                return entities.get(0);
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    public int deleteBook(String localURL) throws SQLException {
        HashMap<String, String> map = new HashMap();
        map.put("localURL", localURL);
        Dao dao = getDao();
        // Returns the number of rows deleted; for example, 0 when no book has this localURL.
        return dao.delete(dao.queryForFieldValuesArgs(map));
    }

    public BookEntity queryById(int id) throws SQLException {
        HashMap<String, Integer> map = new HashMap();
        map.put("id", id);
        List<BookEntity> bookEntities = queryFormDatabase(map);
        if (bookEntities != null && bookEntities.size() != 0) {
            return bookEntities.get(0);
        }
        return null;
    }

    public boolean isBookExist(String localURL) {
        HashMap<String, String> map = new HashMap();
        map.put("localURL", localURL);
        List<BookEntity> bookEntities = null;
        try {
            bookEntities = queryFormDatabase(map);
            if (bookEntities != null && bookEntities.size() != 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return false;
    }

    public boolean isBookExist(String columnName, String columnValue) {
        if (TextUtils.isEmpty(columnName) || TextUtils.isEmpty(columnValue)) {
            // Both arguments must be non-empty; otherwise an IllegalStateException is thrown
            // before any query runs.
            throw new IllegalStateException();
        }
        HashMap<String, String> map = new HashMap();
        map.put(columnName, columnValue);
        List<BookEntity> bookEntities = null;
        try {
            bookEntities = queryFormDatabase(map);
            if (bookEntities != null && bookEntities.size() != 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return false;
    }

    public List<BookEntity> getAll() {
        List<BookEntity> bookEntitys = new ArrayList<BookEntity>();
        for (Object obj : entityList) {
            BookEntity book = (BookEntity) obj;
            bookEntitys.add(book);
        }
        return bookEntitys;
    }

    public List<BookEntity> fuzzySearch(String key) throws SQLException {
        // Matches any bookName that contains key; for example, key "sea" builds the pattern %sea%.
        return getDao().queryBuilder().where().like("bookName", "%" + key + "%").query();
    }

    public List<BookEntity> getSortAll(String type) {
        try {
            // lastDate and buyDate sort newest first, and any other column sorts ascending. The
            // type text goes into the ORDER BY clause as given, and a null type throws
            // NullPointerException.
            if (type.equals("lastDate") || type.equals("buyDate")) {
                entityList = getDao().queryBuilder().orderByRaw(type + " desc").query();
            } else {
                entityList = getDao().queryBuilder().orderByRaw(type + " asc").query();
            }
            return entityList;
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }
}
