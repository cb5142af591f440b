/*
 * Builds the Room FavoritesDatabase from the application instance under the file name
 * table_of_footnotes. DataRepository uses INSTANCE as a lazy initializer, so the build runs once,
 * on first access.
 */
package app.repository;

import com.pelvivel.tauhiid.App;
import com.pelvivel.tauhiid.presentation.data.database.FavoritesDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class FavoritesDatabaseInitializer extends Lambda implements Function0 {
    public static final FavoritesDatabaseInitializer INSTANCE = new FavoritesDatabaseInitializer();

    @Override
    public Object invoke() {

        RoomDatabase.Builder<FavoritesDatabase> builder = Room
                .databaseBuilder(App.instance, FavoritesDatabase.class, "table_of_footnotes");
        // On a schema downgrade Room drops and recreates the tables, losing stored favorites,
        // instead of throwing.
        builder.fallbackToDestructiveMigrationOnDowngrade();
        return builder.build();
    }

    public FavoritesDatabaseInitializer() {
        super(0);
    }


}
