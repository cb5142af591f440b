/*
 * Builds the open helper for the favourites database and hands out one FavoriteDaoImpl, made on
 * the first request. SchemaDelegate creates favorites_table when it is missing, checks its columns
 * on open and clears it through TABLES. Its open callback stores the database and starts the
 * invalidation tracker.
 */
package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.FavoriteDao;
import app.dao.FavoriteDaoImpl;

/**
 * The implementation Room looks up for FavoritesDatabase, with the table FavoriteDaoImpl writes.
 */
public final class FavoritesDatabase_Impl extends FavoritesDatabase {
    /**
     * The table name comes first, then the columns the schema check requires; clear deletes the
     * rows of the table named first.
     */
    private static final String[][] TABLES = {{"favorites_table", "id", "subchapterId"}};

    private volatile FavoriteDao favoriteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return new SchemaDelegate(TABLES, db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        },
                "CREATE TABLE IF NOT EXISTS `favorites_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subchapterId` INTEGER NOT NULL)")
                .openHelper(configuration, "favorites-1");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "favorites_table");
    }

    @Override
    public void clearAllTables() {
        // Room's assertion rejects a call on the main thread, so clearing must run on a background
        // thread.
        assertNotMainThread();
        SchemaDelegate.clear(getOpenHelper().getWritableDatabase(), TABLES);
    }

    @Override
    public FavoriteDao favoritesDao() {
        // The DAO is made on the first call and reused afterwards.
        if (favoriteDao == null) {
            favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
    }
}
