package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.RoomDatabase;

import app.dao.ChapterDao;
import app.dao.ContentDao;

/**
 * The book's database, shipped as the asset databases/tauhiid.db: chapters, sub-chapters and
 * footnotes. Room builds LocalDatabase_Impl.
 */
public abstract class LocalDatabase extends RoomDatabase {

    /**
     * Both DAOs read the book's tables; LocalDatabase_Impl builds each once.
     */
    public abstract ChapterDao chapterDao();

    public abstract ContentDao contentDao();
}
