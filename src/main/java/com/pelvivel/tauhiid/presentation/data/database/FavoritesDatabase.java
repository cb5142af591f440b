package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.RoomDatabase;

import app.dao.FavoriteDao;

/**
 * The reader's own database of starred sub-chapters. Room builds FavoritesDatabase_Impl.
 */
public abstract class FavoritesDatabase extends RoomDatabase {

    /**
     * FavoritesDatabase_Impl returns one FavoriteDaoImpl, made on first call.
     */
    public abstract FavoriteDao favoritesDao();
}
