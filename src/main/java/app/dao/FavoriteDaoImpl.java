/*
 * Room-backed FavoriteDao over favorites_table. The two SharedSQLiteStatement fields hold the
 * insert and delete SQL and are reused across calls, so each call acquires the statement, binds it
 * and releases it. Writes go through CoroutinesRoom.execute with inTransaction true and open their
 * own transaction. The read builds a pooled query and maps each row to a FavoriteEntity.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import entities.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FavoriteDaoImpl implements FavoriteDao {
  public final RoomDatabase database;

  public final SharedSQLiteStatement insertionAdapter;

  public final SharedSQLiteStatement deletionAdapter;

  public FavoriteDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that has the same key. nullif turns an id of 0 into
        // NULL, which SQLite replaces with a generated rowid for an INTEGER PRIMARY KEY column.
        return "INSERT OR REPLACE INTO `favorites_table` (`id`,`subchapterId`) VALUES (nullif(?, 0),?)";
      }
    };
    this.deletionAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for that subchapter; if no row matches, nothing happens and no error
        // is raised.
        return "DELETE FROM favorites_table WHERE subchapterId=?";
      }
    };
  }

  @Override
  public Object insert(final FavoriteEntity favorite, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.assertNotMainThread();
        // Unless setTransactionSuccessful is reached, endTransaction in the finally rolls back, so
        // a failed insert leaves the table unchanged.
        database.beginTransaction();
        try {
          final SupportSQLiteStatement _stmt = insertionAdapter.acquire();
          try {
            _stmt.bindLong(1, favorite.id);
            _stmt.bindLong(2, favorite.subchapterId);
            _stmt.executeInsert();
          } catch (Throwable error) {
            insertionAdapter.release(_stmt);
            throw error;
          }
          // release the shared statement once the insert has run
          insertionAdapter.release(_stmt);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final int subchapterId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction starts; the finally ends the transaction
        // first and then releases the statement.
        final SupportSQLiteStatement _stmt = deletionAdapter.acquire();
        _stmt.bindLong(1, subchapterId);
        database.assertNotMainThread();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deletionAdapter.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getFavorites(Continuation<? super List<FavoriteEntity>> $completion) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM favorites_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
          // Both columns are read with getInt, matching FavoriteEntity's int constructor
          // arguments.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubchapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "subchapterId");
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSubchapterId;
            _tmpSubchapterId = _cursor.getInt(_cursorIndexOfSubchapterId);
            _item = new FavoriteEntity(_tmpId,_tmpSubchapterId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          statement.release();
        }
      }
    }, $completion);
  }
}
