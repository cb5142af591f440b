/*
 * Implements ChapterDao on Room: getChapters reads every row of table_of_chapters into Chapter
 * objects inside a Callable run by CoroutinesRoom.execute, and the list comes back through the
 * continuation.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.chapters2.Chapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

public final class ChapterDaoImpl implements ChapterDao {
  public final RoomDatabase database;

  public ChapterDaoImpl(RoomDatabase __db) {
    this.database = __db;
  }

  @Override
  public Object getChapters(Continuation<? super List<Chapter>> $completion) {
    // A pooled query with no bind arguments. The finally block below returns it to the pool, so it
    // must not be touched after the read.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM table_of_chapters", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the read outside a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Chapter>>() {
      @Override
      public List<Chapter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
          // The lookup throws if the result has no id or Chapter column, so a schema mismatch
          // shows up here rather than as silent nulls.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "Chapter");
          final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Chapter _item;
            final Integer _tmpId;
            // A NULL column becomes a null Integer or String rather than 0 or empty, so Chapter
            // receives nulls as they are; an empty table yields an empty list.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpChapterTitle;
            if (_cursor.isNull(_cursorIndexOfChapter)) {
              _tmpChapterTitle = null;
            } else {
              _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapter);
            }
            _item = new Chapter(_tmpId,_tmpChapterTitle);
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
