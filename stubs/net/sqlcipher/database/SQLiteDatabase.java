/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: the real library's native code
 * cannot load on this JVM. Only getBytes is provided; it encodes the passphrase as UTF-8. Nothing
 * here encrypts, so the database is not encrypted.
 */
package net.sqlcipher.database;

import java.nio.charset.StandardCharsets;

public class SQLiteDatabase {

    /** Returns the UTF-8 bytes of the passphrase characters. */
    public static byte[] getBytes(char[] data) {
        return new String(data).getBytes(StandardCharsets.UTF_8);
    }
}
