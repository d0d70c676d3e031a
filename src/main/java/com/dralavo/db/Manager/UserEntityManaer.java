/*
 * Persists the single UserEntity held in a static field. saveToData replaces every stored user row
 * with that object, getFormData reads the first stored row back, and updateToData rewrites that
 * object's row.
 */
package com.dralavo.db.Manager;

import android.content.Context;

import com.dralavo.db.EntityManagerBase;
import com.dralavo.db.OrmLiteDatabaseHelper;
import com.dralavo.model.entity.UserEntity;

import java.sql.SQLException;
import java.util.List;

public class UserEntityManaer extends EntityManagerBase {

    private static final String TAG = UserEntityManaer.class.getSimpleName();

    private Context context;

    private static UserEntityManaer instance;

    private static UserEntity userEntity;

    public UserEntityManaer(Context context) throws SQLException {
        super(context, UserEntity.class);
        this.context = context;
    }

    public static synchronized UserEntityManaer getInstance(Context context) throws SQLException {
        if (instance == null) {
            synchronized (UserEntityManaer.class) {
                if (instance == null) {
                    instance = new UserEntityManaer(context);
                }
                // This runs only while instance is still null, so the user object is captured
                // once, on the first call.
                if (userEntity == null) {
                    userEntity = UserEntity.getInstance();
                }
            }
        }
        return instance;
    }

    public void saveToData() throws SQLException {
        // Deleting every row before the insert leaves at most one user row when both steps
        // succeed.
        List<UserEntity> userEntities = OrmLiteDatabaseHelper.getHelper(context).getDao(UserEntity.class).queryForAll();
        if (userEntities != null) {
            for (UserEntity entity : userEntities) {
                deleteToDatabase(entity);
            }
        }
        addToDatabase(userEntity);
    }

    public UserEntity getFormData() throws SQLException {
        List<UserEntity> userEntities = OrmLiteDatabaseHelper.getHelper(context).getDao(UserEntity.class).queryForAll();
        // Returns null when the table is empty.
        if (userEntities != null && userEntities.size() > 0) {
            return userEntities.get(0);
        }
        return null;
    }

    /**
     * Updates the row that matches the captured user object. No row is inserted if saveToData has
     * never run.
     */
    public void updateToData() throws SQLException {
        updateToDatabase(userEntity);
    }
}
