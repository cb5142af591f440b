package app.repository;

import app.dao.ChapterDao;
import app.dao.ContentDao;
import app.dao.FavoriteDao;

import com.pelvivel.tauhiid.presentation.data.database.FavoritesDatabase;
import com.pelvivel.tauhiid.presentation.data.database.LocalDatabase;

import compat.b_2;

import e3.f_2;

/**
 *
 * Class handling the database initialization.
 *
 */

public final class DataRepository {

    public static final e3.b_2<DataRepository> instanceLazy = b_2.F(InstanceInitializer.INSTANCE);
    public static final DataRepository instance = null;

    public final e3.b_2 localDatabaseLazy = b_2.F(LocalDatabaseInitializer.INSTANCE);
    public final e3.b_2 favoritesDatabaseLazy = b_2.F(FavoritesDatabaseInitializer.INSTANCE);

    public final ChapterDao chapterDao;
    public final ContentDao contentDao;
    public final FavoriteDao favoritesDao;

    /**
     * Both constructors fetch both database values, so building a repository needs both databases.
     */
    public DataRepository() {
        LocalDatabase localDatabase = ((LocalDatabase) ((f_2)localDatabaseLazy).getValue());
        this.chapterDao  = localDatabase.contentDao();
        this.contentDao  = localDatabase.footnoteDao();
        this.favoritesDao  = ((FavoritesDatabase) ((f_2) favoritesDatabaseLazy).getValue()).favoritesDao();
    }

    /**
     * InstanceInitializer calls this with null; the body does the same work as the no-argument
     * constructor.
     */
    public DataRepository(b_2 marker) {
        LocalDatabase localDatabase = ((LocalDatabase) ((f_2)localDatabaseLazy).getValue());
        this.chapterDao  = localDatabase.contentDao();
        this.contentDao  = localDatabase.footnoteDao();
        this.favoritesDao  = ((FavoritesDatabase) ((f_2) favoritesDatabaseLazy).getValue()).favoritesDao();

    }

}
