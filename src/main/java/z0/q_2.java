package z0;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * RoomDatabase under the names the DAO implementations and the initializers use: a()
 * assertNotMainThread, i() beginTransaction, j() endTransaction, d the open helper.
 */
public abstract class q_2 extends RoomDatabase {
    public SupportSQLiteOpenHelper d;

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        d = getOpenHelper();
    }

    public void a() {
        assertNotMainThread();
    }

    public void i() {
        beginTransaction();
    }

    public void j() {
        endTransaction();
    }

    /**
     * RoomDatabase.Builder's settings as fields: j the asset to copy the database from, f the open
     * helper factory, g whether a migration is required, h whether a downgrade may drop the data.
     */
    public static final class a_2<T extends q_2> {
        public String j;
        public SupportSQLiteOpenHelper.Factory f;
        public boolean g = true;
        public boolean h;
        private final Context context;
        private final Class<T> klass;
        private final String name;

        a_2(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public T a() {
            RoomDatabase.Builder<T> builder = Room.databaseBuilder(context, klass, name);
            if (j != null) {
                builder.createFromAsset(j);
            }
            if (f != null) {
                builder.openHelperFactory(f);
            }
            if (!g) {
                builder.fallbackToDestructiveMigration();
            } else if (h) {
                builder.fallbackToDestructiveMigrationOnDowngrade();
            }
            return builder.build();
        }
    }
}
