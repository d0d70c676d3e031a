/*
 * Owns the app's single SQLite helper for OrmLite. getHelper builds it lazily from the application
 * context. Creation makes each entity table in TABLES if it is missing. Any version change drops
 * every table and recreates them, which discards the stored rows.
 */
package com.dralavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralavo.common.utils.LogUtil;
import com.dralavo.model.entity.BookEntity;
import com.dralavo.model.entity.FontEntity;
import com.dralavo.model.entity.PullMessageEntity;
import com.dralavo.model.entity.UserEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 应用数据库：书籍、用户、字体、推送消息四张表
 */
public class OrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "sepreader.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The one list used by both onCreate and onUpgrade, so a new entity added here is both created
	 * and dropped.
	 */
	private static final Class<?>[] TABLES = {BookEntity.class, UserEntity.class, FontEntity.class,
			PullMessageEntity.class};

	private static OrmLiteDatabaseHelper helper;

	private OrmLiteDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The application context
	 * is kept so that the singleton does not hold an Activity.
	 */
	public static synchronized OrmLiteDatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new OrmLiteDatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A SQLException is logged and stops the loop, so tables after the failing one are not
			// created in that pass.
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true flag ignores errors for missing tables; afterwards onCreate rebuilds
				// the schema, whether the version went up or down.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			LogUtil.e(e.getMessage());
		}
		onCreate(database, connectionSource);
	}
}
