/*
 * Builds the encrypted LocalDatabase for DataRepository's lazy field. Room copies the bundled
 * asset databases/tauhiid.db when it first creates the file, and it opens the file through
 * SQLCipher's SupportFactory.
 */
package app.repository;

import com.pelvivel.tauhiid.App;
import com.pelvivel.tauhiid.presentation.data.database.LocalDatabase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class LocalDatabaseInitializer extends Lambda implements Function0 {

    public static final LocalDatabaseInitializer INSTANCE = new LocalDatabaseInitializer();


    @Override
    public Object invoke() {
        RoomDatabase.Builder<LocalDatabase> builder =  Room
                .databaseBuilder(App.instance, LocalDatabase.class, "tauhiid");
        builder.createFromAsset("databases/tauhiid.db");
        char[] passphrase = "YOUR_DATABASE_PASSPHRASE".toCharArray();
        // SQLCipher turns the passphrase characters into key bytes for the open-helper factory;
        // the same key must be used every time the file is opened.
        builder.openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes(passphrase)));
        // If no migration path exists, Room discards the existing database instead of failing.
        builder.fallbackToDestructiveMigration();
        return builder.build();
    }

    public LocalDatabaseInitializer() {
        super(0);
    }

}
