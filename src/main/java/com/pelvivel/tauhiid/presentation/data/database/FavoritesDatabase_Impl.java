package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.FavoriteDao;
import app.dao.FavoriteDaoImpl;

/**
 * The implementation Room looks up for FavoritesDatabase, with the table FavoriteDaoImpl writes.
 */
public final class FavoritesDatabase_Impl extends FavoritesDatabase {
    public static final String[][] TABLES = {{"favorites_table", "id", "subchapterId"}};

    private volatile FavoriteDao favoriteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subchapterId` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `favorites_table`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return LocalDatabase_Impl.validate(db, TABLES);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(new RoomOpenHelper(configuration, delegate, "favorites-1"))
                        .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "favorites_table");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `favorites_table`");
    }

    @Override
    public FavoriteDao favoritesDao() {
        if (favoriteDao == null) {
            favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
    }
}
