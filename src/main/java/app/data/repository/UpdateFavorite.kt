package app.data.repository

import entities.FavoriteEntity

class UpdateFavorite(
    private val favorite: Boolean,
    private val repository: DatabaseRepository,
    private val id: Int
) {

    suspend fun run() {
        // Favouriting inserts a row for the sub-chapter; unfavouriting deletes by the same id.
        if (favorite) {
            repository.database.favoritesDao.insert(FavoriteEntity(
                id = 0,
                subchapterId = id
            ))
        } else {
            repository.database.favoritesDao.delete(id)
        }
    }


}
