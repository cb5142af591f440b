package com.pelvivel.tauhiid.presentation.data.database;

import z0.q_2;

import app.dao.FavoriteDao;

/**
 * The reader's own database of starred sub-chapters. Room builds FavoritesDatabase_Impl.
 */
public abstract class FavoritesDatabase extends q_2 {

    public abstract FavoriteDao favoritesDao();
}
