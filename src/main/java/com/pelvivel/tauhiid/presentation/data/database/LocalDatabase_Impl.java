/*
 * Builds the open helper for the book's database and hands out the chapter and sub-chapter DAOs,
 * each made on first request. SchemaDelegate creates the three tables when they are missing, and
 * on open checks that each table in TABLES holds its listed columns. clearAllTables deletes the
 * rows of all three. The open callback stores the database and starts the invalidation tracker,
 * which watches the same tables.
 */
package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ChapterDao;
import app.dao.ChapterDaoImpl;
import app.dao.ContentDao;
import app.dao.SubChapterDaoImpl;

/**
 * The implementation Room looks up for LocalDatabase. Its schema is the one the DAO
 * implementations read; the shipped asset is accepted when its tables hold those columns.
 */
public final class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Each entry is a table name followed by its required columns. Extra columns still pass the
     * check, so an asset table with id, Chapter and one more column is accepted.
     */
    private static final String[][] TABLES = {
            {"table_of_chapters", "id", "Chapter"},
            {"table_of_sub_chapters", "id", "title", "content", "content2", "content3", "sampleBy", "favorite"},
            {"table_of_footnotes", "id", "footnote"}};

    private volatile ChapterDao chapterDao;
    private volatile ContentDao contentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return new SchemaDelegate(TABLES, db -> {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        },
                "CREATE TABLE IF NOT EXISTS `table_of_chapters` (`id` INTEGER PRIMARY KEY, `Chapter` TEXT)",
                "CREATE TABLE IF NOT EXISTS `table_of_sub_chapters` (`id` INTEGER PRIMARY KEY, `title` TEXT, `content` TEXT, `content2` TEXT, `content3` TEXT, `sampleBy` INTEGER NOT NULL, `favorite` INTEGER)",
                "CREATE TABLE IF NOT EXISTS `table_of_footnotes` (`id` INTEGER PRIMARY KEY, `footnote` TEXT)")
                .openHelper(configuration, "tauhiid-1");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Room reports changes to observers only for the tables listed here.
        return new InvalidationTracker(this, "table_of_chapters", "table_of_sub_chapters", "table_of_footnotes");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SchemaDelegate.clear(getOpenHelper().getWritableDatabase(), TABLES);
    }

    @Override
    public ChapterDao chapterDao() {
        if (chapterDao == null) {
            chapterDao = new ChapterDaoImpl(this);
        }
        return chapterDao;
    }

    @Override
    public ContentDao contentDao() {
        if (contentDao == null) {
            // ContentDao is served by SubChapterDaoImpl.
            contentDao = new SubChapterDaoImpl(this);
        }
        return contentDao;
    }
}
