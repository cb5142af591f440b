package app.repository;

import com.pelvivel.tauhiid.App;
import com.pelvivel.tauhiid.presentation.data.database.LocalDatabase;

import n3.g_2;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import z0.p_2;
import z0.q_2;

public final class LocalDatabaseInitializer extends g_2 implements m3.a_2 {

    public static final LocalDatabaseInitializer INSTANCE = new LocalDatabaseInitializer();


    /**
     * Builds a new LocalDatabase on each call.
     */
    @Override
    public Object b() {
        q_2.a_2 aBuilder =  p_2
                .a(App.instance, LocalDatabase.class, "tauhiid");
        aBuilder.j = "databases/tauhiid.db";
        // SQLiteDatabase.getBytes turns the passphrase into the key for SQLCipher's
        // SupportFactory. An existing file opens only with the same passphrase.
        char[] passphrase = "YOUR_DATABASE_PASSPHRASE".toCharArray();
        aBuilder.f = new SupportFactory(SQLiteDatabase.getBytes(passphrase));
        aBuilder.g = false;
        aBuilder.h = true;
        Object build = aBuilder.a();
        return (LocalDatabase) build;
    }

    public LocalDatabaseInitializer() {
        super(0);
    }

}
