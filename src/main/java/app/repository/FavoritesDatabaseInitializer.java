package app.repository;

import com.pelvivel.tauhiid.App;
import com.pelvivel.tauhiid.presentation.data.database.FavoritesDatabase;

import n3.g_2;

import z0.p_2;
import z0.q_2;

public final class FavoritesDatabaseInitializer extends g_2 implements m3.a_2 {
    public static final FavoritesDatabaseInitializer INSTANCE = new FavoritesDatabaseInitializer();

    /**
     * Each call builds a new FavoritesDatabase named "table_of_footnotes". No passphrase factory
     * is set, unlike LocalDatabaseInitializer.
     */
    @Override
    public Object b() {

        q_2.a_2 aBuilder = p_2
                .a(App.instance, FavoritesDatabase.class, "table_of_footnotes");
        aBuilder.g = true;
        aBuilder.h = true;
        Object build = aBuilder.a();
        return (FavoritesDatabase)build;
    }

    public FavoritesDatabaseInitializer() {
        super(0);
    }


}
