/*
 * Holds the DAOs for the app's two Room databases behind a lazily created single repository.
 * instanceLazy creates it through InstanceInitializer on first access. Constructing it reads both
 * database lazies, so both databases are built then, and each DAO is fetched once and kept.
 */
package app.repository;

import app.dao.ChapterDao;
import app.dao.ContentDao;
import app.dao.FavoriteDao;

import com.pelvivel.tauhiid.presentation.data.database.FavoritesDatabase;
import com.pelvivel.tauhiid.presentation.data.database.LocalDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *
 * Class handling the database initialization.
 *
 */

public final class DataRepository {

    /**
     * Kotlin's default lazy mode is synchronized, so the initializer runs at most once even with
     * concurrent first access.
     */
    public static final Lazy<DataRepository> instanceLazy = LazyKt.lazy(InstanceInitializer.INSTANCE);
    public static final DataRepository instance = null;

    public final Lazy localDatabaseLazy = LazyKt.lazy(LocalDatabaseInitializer.INSTANCE);
    public final Lazy favoritesDatabaseLazy = LazyKt.lazy(FavoritesDatabaseInitializer.INSTANCE);

    public final ChapterDao chapterDao;
    public final ContentDao contentDao;
    public final FavoriteDao favoritesDao;

    public DataRepository() {
        LocalDatabase localDatabase = (LocalDatabase) localDatabaseLazy.getValue();
        this.chapterDao  = localDatabase.chapterDao();
        this.contentDao  = localDatabase.contentDao();
        this.favoritesDao  = ((FavoritesDatabase) favoritesDatabaseLazy.getValue()).favoritesDao();
    }

    /**
     * The constructor InstanceInitializer calls; it does the same work as the no-argument one.
     */
    public DataRepository(DefaultConstructorMarker marker) {
        LocalDatabase localDatabase = (LocalDatabase) localDatabaseLazy.getValue();
        this.chapterDao  = localDatabase.chapterDao();
        this.contentDao  = localDatabase.contentDao();
        this.favoritesDao  = ((FavoritesDatabase) favoritesDatabaseLazy.getValue()).favoritesDao();

    }

}
