/*
 * Stores pulled message entities in the inherited cache and in their table, through one instance
 * created on first request. add, remove and update apply each change to the list first and then to
 * the table. queryByUrl and getAll read only the list.
 */
package com.dralavo.db.Manager;

import android.content.Context;

import com.dralavo.db.EntityManagerBase;
import com.dralavo.model.entity.PullMessageEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PullMessageEntityManager extends EntityManagerBase {

    private static final String TAG = PullMessageEntityManager.class.getSimpleName();

    private static PullMessageEntityManager instance;

    /**
     * The constructor is private, so getInstance is the only way to get a manager, and it keeps
     * the context from the first call.
     */
    private PullMessageEntityManager(Context context) throws SQLException {
        super(context, PullMessageEntity.class);
    }

    public static synchronized PullMessageEntityManager getInstance(Context context) throws SQLException {
        if (instance == null) {
            synchronized (PullMessageEntityManager.class) {
                if (instance == null) {
                    instance = new PullMessageEntityManager(context);
                }
            }
        }
        return instance;
    }

    public void add(PullMessageEntity pullMessageEntity) throws SQLException {
        entityList.add(pullMessageEntity);
        addToDatabase(pullMessageEntity);
    }

    public void remove(PullMessageEntity pullMessageEntity) throws SQLException {
        entityList.remove(pullMessageEntity);
        deleteToDatabase(pullMessageEntity);
    }

    public void update(PullMessageEntity pullMessageEntity) throws SQLException {
        // The list slot is found by equals; if the entity is not in the list, only the table row
        // is updated.
        if (entityList.contains(pullMessageEntity)) {
            entityList.set(entityList.indexOf(pullMessageEntity), pullMessageEntity);
        }
        updateToDatabase(pullMessageEntity);
    }

    public PullMessageEntity queryByUrl(String url) throws SQLException {
        // Searches the cache, not the table, so rows that have not loaded yet are not found. An
        // entity with a null url throws NullPointerException here.
        for (Object obj : entityList) {
            PullMessageEntity pullMessageEntity = (PullMessageEntity) obj;
            if (pullMessageEntity.getUrl().equals(url)) {
                return pullMessageEntity;
            }
        }
        return null;
    }

    public List<PullMessageEntity> getAll() {
        List<PullMessageEntity> pullMessageEntitys = new ArrayList<PullMessageEntity>();
        for (Object obj : entityList) {
            PullMessageEntity pullMessageEntity = (PullMessageEntity) obj;
            pullMessageEntitys.add(pullMessageEntity);
        }
        return pullMessageEntitys;
    }

}
