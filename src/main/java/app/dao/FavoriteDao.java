/*
 * Favorites storage operations: insert an entity, list all, and delete by subchapter id, each
 * completing through its Continuation.
 */
package app.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import entities.FavoriteEntity;

import java.util.List;

public interface FavoriteDao {
    Object insert(FavoriteEntity favorite, Continuation<? super Unit> continuation);
    Object getFavorites(Continuation<? super List<FavoriteEntity>> continuation);
    Object delete(int subchapterId, Continuation<? super Unit> continuation);
}
