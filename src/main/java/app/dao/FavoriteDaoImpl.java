package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import compat.b_2;

import entities.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import z0.h_2;
import z0.q_2;
import z0.s_2;
import z0.v_2;

public final class FavoriteDaoImpl implements FavoriteDao {
  public final q_2 database;

  public final h_2<FavoriteEntity> insertionAdapter;

  public final v_2 deletionAdapter;

  public FavoriteDaoImpl(q_2 __db) {
    this.database = __db;
    this.insertionAdapter = new h_2<FavoriteEntity>(__db) {
      @Override
      public String c() {
        // nullif binds an id of 0 as NULL. OR REPLACE overwrites a conflicting row instead of
        // failing.
        return "INSERT OR REPLACE INTO `favorites_table` (`id`,`subchapterId`) VALUES (nullif(?, 0),?)";
      }
    };
    this.deletionAdapter = new v_2(__db) {
      @Override
      public String c() {
        // Removes every row with that subchapterId; no match is not an error.
        return "DELETE FROM favorites_table WHERE subchapterId=?";
      }
    };
  }

  @Override
  public Object insert(final FavoriteEntity favorite, g3.d_2<? super e3.h_2> $completion) {
    return b_2.m(database, true, new Callable<e3.h_2>() {
      @Override
      public e3.h_2 call() throws Exception {
        database.a();
        database.i();
        try {
          final c1.e_2 _stmt = insertionAdapter.a();
          try {
            _stmt.bindLong(1, favorite.id);
            _stmt.bindLong(2, favorite.subchapterId);
            _stmt.executeInsert();
          } catch (Throwable error) {
            insertionAdapter.d(_stmt);
            throw error;
          }
          // release the shared statement once the insert has run
          if (_stmt == insertionAdapter.c) {
            insertionAdapter.a.set(false);
          }
          // Reached only when the insert did not throw, so a failed insert is never marked
          // successful.
          database.d.getWritableDatabase().setTransactionSuccessful();
          return e3.h_2.a;
        } finally {
          database.j();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final int subchapterId, g3.d_2<? super e3.h_2> $completion) {
    return b_2.m(database, true, new Callable<e3.h_2>() {
      @Override
      public e3.h_2 call() throws Exception {
        final c1.e_2 _stmt = deletionAdapter.a();
        // The argument is bound before the transaction calls, and the statement is released in
        // finally, even when the delete throws.
        _stmt.bindLong(1, subchapterId);
        database.a();
        database.i();
        try {
          _stmt.executeUpdateDelete();
          database.d.getWritableDatabase().setTransactionSuccessful();
          return e3.h_2.a;
        } finally {
          database.j();
          if (_stmt == deletionAdapter.c) {
            deletionAdapter.a.set(false);
          }
        }
      }
    }, $completion);
  }

  @Override
  public Object getFavorites(g3.d_2<? super List<FavoriteEntity>> $completion) {
    final s_2 statement = s_2.d("SELECT * FROM favorites_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.l(database, false, _cancellationSignal, new Callable<List<FavoriteEntity>>() {
      @Override
      public List<FavoriteEntity> call() throws Exception {
        final Cursor _cursor = b1.c_2.b(database, statement, false, null);
        try {
          final int _cursorIndexOfId = b1.b_2.a(_cursor, "id");
          final int _cursorIndexOfSubchapterId = b1.b_2.a(_cursor, "subchapterId");
          // Sized from the row count so the list does not regrow while filling.
          final List<FavoriteEntity> _result = new ArrayList<FavoriteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteEntity _item;
            final int _tmpId;
            // Unlike ChapterDaoImpl, no isNull check is made here; both columns are read directly
            // as ints.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSubchapterId;
            _tmpSubchapterId = _cursor.getInt(_cursorIndexOfSubchapterId);
            _item = new FavoriteEntity(_tmpId,_tmpSubchapterId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          statement.e();
        }
      }
    }, $completion);
  }
}
