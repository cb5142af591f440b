package app.dao;

import e3.h_2;

import entities.FavoriteEntity;

import java.util.List;

public interface FavoriteDao {
    Object insert(FavoriteEntity favorite, g3.d_2<? super h_2> continuation);
    Object getFavorites(g3.d_2<? super List<FavoriteEntity>> continuation);
    /**
     * Matches on subchapterId, not on the row id.
     */
    Object delete(int subchapterId, g3.d_2<? super h_2> continuation);
}
