package com.pelvivel.tauhiid.presentation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The schema side of Room's open helper for the hand-written _Impl classes (version 1): creates
 * and drops their tables, and accepts a database whose tables hold at least the columns the DAO
 * implementations read. Each table is given as its name followed by those columns.
 */
final class SchemaDelegate extends RoomOpenHelper.Delegate {
    private final String[][] tables;
    private final String[] createSql;
    private final Consumer<SupportSQLiteDatabase> onOpen;

    SchemaDelegate(String[][] tables, Consumer<SupportSQLiteDatabase> onOpen, String... createSql) {
        // Room compares this version with the file's; both _Impl classes share version 1.
        super(1);
        this.tables = tables;
        this.onOpen = onOpen;
        this.createSql = createSql;
    }

    /** The open helper for the configuration Room hands to createOpenHelper. */
    SupportSQLiteOpenHelper openHelper(DatabaseConfiguration configuration, String identity) {
        // The file name comes from the configuration; the RoomOpenHelper callback drives create,
        // validate and open.
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(new RoomOpenHelper(configuration, this, identity))
                        .build());
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Statements run in the order given.
        for (String sql : createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String[] table : tables) {
            // IF EXISTS keeps a missing table from failing the drop.
            db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    /**
     * No rows are seeded when the file is created.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        onOpen.accept(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Only a missing column fails: extra columns, types and nullability go unchecked. A
        // missing table reads with no columns, so it fails too.
        for (String[] table : tables) {
            TableInfo found = TableInfo.read(db, table[0]);
            // Example: {"t", "id", "x"} requires table t to have both id and x.
            if (!found.columns.keySet().containsAll(Arrays.asList(table).subList(1, table.length))) {
                return new RoomOpenHelper.ValidationResult(false, table[0] + " expected columns "
                        + Arrays.toString(table) + ", found " + found.columns.keySet());
            }
        }
        // Valid lets Room finish opening; an invalid result makes Room throw with the message
        // built above.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /** Deletes every row of the tables. */
    static void clear(SupportSQLiteDatabase db, String[][] tables) {
        for (String[] table : tables) {
            // Rows go but the tables stay; the AUTOINCREMENT counter in sqlite_sequence is not
            // reset.
            db.execSQL("DELETE FROM `" + table[0] + "`");
        }
    }
}
