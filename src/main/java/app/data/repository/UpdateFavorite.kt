package app.data.repository

import app.data.database.entity.Favorite

class UpdateFavorite(
    private val favorite: Boolean,
    private val repository: DatabaseRepository,
    private val id: Int
) {

    suspend fun run() {
        // Favouriting inserts a row with favorite = 1; unfavouriting deletes by the same id.
        if (favorite) {
            repository.database.favoriteDao.insert(Favorite(
                id = 0,
                idContent = id,
                favorite = 1
            ))
        } else {
            repository.database.favoriteDao.delete(id)
        }
    }


}
