package z0;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A pooled RoomSQLiteQuery under the names the DAO implementations use: d(sql, n) acquires it,
 * e() releases it.
 */
public final class s_2 implements SupportSQLiteQuery {
    private final RoomSQLiteQuery query;

    private s_2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static s_2 d(String sql, int argumentCount) {
        return new s_2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void e() {
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        query.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }
}
