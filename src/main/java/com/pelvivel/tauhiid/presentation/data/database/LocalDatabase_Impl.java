package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ChapterDao;
import app.dao.ChapterDaoImpl;
import app.dao.ContentDao;
import app.dao.SubChapterDaoImpl;

import java.util.Arrays;

/**
 * The implementation Room looks up for LocalDatabase. Its schema is the one the DAO
 * implementations read; the shipped asset is accepted when its tables hold those columns.
 */
public final class LocalDatabase_Impl extends LocalDatabase {
    public static final String[][] TABLES = {
            {"table_of_chapters", "id", "Chapter"},
            {"table_of_sub_chapters", "id", "title", "content", "content2", "content3", "sampleBy", "favorite"},
            {"table_of_footnotes", "id", "footnote"}};

    private volatile ChapterDao chapterDao;
    private volatile ContentDao contentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_of_chapters` (`id` INTEGER PRIMARY KEY, `Chapter` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_of_sub_chapters` (`id` INTEGER PRIMARY KEY, `title` TEXT, `content` TEXT, `content2` TEXT, `content3` TEXT, `sampleBy` INTEGER NOT NULL, `favorite` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_of_footnotes` (`id` INTEGER PRIMARY KEY, `footnote` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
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
                return validate(db, TABLES);
            }
        };
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(new RoomOpenHelper(configuration, delegate, "tauhiid-1"))
                        .build());
    }

    /**
     * Valid when every table exists with at least the columns the DAOs read.
     */
    public static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String[][] tables) {
        for (String[] table : tables) {
            TableInfo found = TableInfo.read(db, table[0]);
            if (!found.columns.keySet().containsAll(Arrays.asList(table).subList(1, table.length))) {
                return new RoomOpenHelper.ValidationResult(false, table[0] + " expected columns "
                        + Arrays.toString(table) + ", found " + found.columns.keySet());
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "table_of_chapters", "table_of_sub_chapters", "table_of_footnotes");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        for (String[] table : TABLES) {
            db.execSQL("DELETE FROM `" + table[0] + "`");
        }
    }

    @Override
    public ChapterDao contentDao() {
        if (chapterDao == null) {
            chapterDao = new ChapterDaoImpl(this);
        }
        return chapterDao;
    }

    @Override
    public ContentDao footnoteDao() {
        if (contentDao == null) {
            contentDao = new SubChapterDaoImpl(this);
        }
        return contentDao;
    }
}
