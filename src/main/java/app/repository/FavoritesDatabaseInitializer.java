package app.repository;

import com.pelvivel.tauhiid.App;
import com.pelvivel.tauhiid.presentation.data.database.FavoritesDatabase;

import n3.g_2;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class FavoritesDatabaseInitializer extends g_2 implements m3.a_2 {
    public static final FavoritesDatabaseInitializer INSTANCE = new FavoritesDatabaseInitializer();

    /**
     * Each call builds a new FavoritesDatabase named "table_of_footnotes". No passphrase factory
     * is set, unlike LocalDatabaseInitializer.
     */
    @Override
    public Object b() {

        RoomDatabase.Builder<FavoritesDatabase> aBuilder = Room
                .databaseBuilder(App.instance, FavoritesDatabase.class, "table_of_footnotes");
        aBuilder.fallbackToDestructiveMigrationOnDowngrade();
        Object build = aBuilder.build();
        return (FavoritesDatabase)build;
    }

    public FavoritesDatabaseInitializer() {
        super(0);
    }


}
