/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory: the real library's native code
 * cannot load on this JVM. It opens the database through the framework SQLite helper instead.
 * The passphrase is kept but not used, so the database is not encrypted.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    /** Kept as given but unused: this stand-in does not encrypt. */
    private final byte[] passphrase;

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
